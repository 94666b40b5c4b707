/*
 * Shows a prompt with two buttons: Exit tells the host through PluginHostCompat.onExitGame before
 * finishing, while Cancel only finishes.
 */
package com.ky.gamesdk.plugin.base.ui

import android.os.Bundle
import com.ky.gamesdk.plugin.base.PluginHostCompat

/**
 * 退出游戏确认, 由宿主按类名启动.
 */
class ExitGameGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentColumn(
                textView("确定要退出游戏吗？"),
                button("退出游戏") {
                    PluginHostCompat.onExitGame()
                    finish()
                },
                button("取消") { finish() }
        )
    }
}
