/*
 * Every property read and method call here fetches a host through
 * PluginHostFactory.newInstance().create() and forwards to it, so floaterImpl is the only value
 * stored. isEmulator checks Build fields alone; for example, a FINGERPRINT beginning with generic,
 * or a PRODUCT containing sdk, counts as an emulator.
 */
package com.ky.gamesdk.plugin.base

import android.app.Activity
import android.content.Context
import android.os.Build
import com.ky.gamesdk.UserInfo
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.internal.plugin.PluginHost
import com.ky.gamesdk.internal.plugin.PluginHostFactory

/**
 * 插件眼中的宿主: 所有对宿主的调用都经由此对象转发给 [PluginHost].
 */
object PluginHostCompat {

    private val host: PluginHost
        get() = PluginHostFactory.newInstance().create()

    val context: Context
        get() = host.context

    val mainActivity: Activity?
        get() = host.mainActivity

    val appId: Int
        get() = host.appId

    /**
     * 是否运行在模拟器上
     */
    val isEmulator: Boolean
        get() = Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.contains("emulator") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for") ||
                Build.PRODUCT.contains("sdk")

    /**
     * 悬浮窗实现, 设置后交由宿主显示
     */
    var floaterImpl: Floater? = null
        set(value) {
            field = value
            // Only a non-null value reaches the host; setting null just clears the stored field.
            value?.let { host.setFloaterImpl(it) }
        }

    fun onLoginSuccess(userInfo: UserInfo) = host.onLoginSuccess(userInfo)

    fun onLoginFailed() = host.onLoginFailed()

    fun onNewRegisterUser() = host.onNewRegisterUser()

    fun onRealnameAuthSuccess(age: Int, dispatch: Boolean) = host.onRealnameAuthSuccess(age, dispatch)

    fun onExitGame() = host.onExitGame()

    fun updateFloater() = host.updateFloater()
}
