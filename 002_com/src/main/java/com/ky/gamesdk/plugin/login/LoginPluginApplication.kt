/*
 * Initializes the one-login SDK at app start, but only after GameConfigLoader reports that the
 * config has loaded, and only when that config has a non-empty app id.
 */
package com.ky.gamesdk.plugin.login

import android.app.Application
import com.geetest.onelogin.OneLoginHelper
import com.ky.gamesdk.plugin.base.config.GameConfig
import com.ky.gamesdk.plugin.base.config.GameConfigLoader

/**
 * 登录插件Application：游戏配置加载成功后，初始化极验一键登录SDK。
 */
class LoginPluginApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        val observer = object : GameConfigLoader.Observer {
            override fun loadSuccess(gameConfig: GameConfig) {
                val appId = gameConfig.oneLoginConfig.appId
                if (!appId.isNullOrEmpty()) {
                    initOneLoginSdk(appId)
                }
            }
        }
        GameConfigLoader.addObserver(observer)
    }

    /**
     * The chain turns off SDK logging, then initializes the SDK with this Application and the app
     * id, then asks it to fetch a token ahead of time.
     */
    private fun initOneLoginSdk(appId: String) {
        OneLoginHelper
            .with()
            .setLogEnable(false)
            .init(this, appId)
            .preGetToken("", 3000, null)
    }
}
