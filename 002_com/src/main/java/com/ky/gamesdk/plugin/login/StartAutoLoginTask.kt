/*
 * Chooses the first login screen from stored account records. No records opens one-click login;
 * records plus a last login record start auto-login with it; records without one open the login
 * screen. Both reads happen on the thread that invokes the task, and only the screen switch is
 * posted to the UI thread.
 */
package com.ky.gamesdk.plugin.login

import com.ky.gamesdk.internal.AsyncExecutor
import com.ky.gamesdk.plugin.base.data.AccountRepository
import com.ky.gamesdk.util.Logger

class StartAutoLoginTask(private val activity: LoginActivity) : () -> Unit {

    override fun invoke() {
        loadRecords()
    }

    // Reads the stored records in the background, then picks the login screen on the UI thread.
    private fun loadRecords() {
        val accountRecords = AccountRepository.getInstance().accountRecords
        val loginRecord = AccountRepository.getInstance().lastLoginRecord
        AsyncExecutor.runOnUiThread {
            if (accountRecords.isEmpty()) {
                Logger.debug("LoginActivity", "账号记录为空，展示注册界面")
                activity.showOneLogin()
            } else {
                // The last login record is checked only when records exist, so an empty record
                // list wins even if a last record was read.
                if (loginRecord != null) {
                    Logger.debug("LoginActivity", "有登录记录，开始自动登录")
                    activity.showAutoLogin(loginRecord)
                } else {
                    Logger.debug("LoginActivity", "有账号记录无登录记录，显示登录界面")
                    activity.showLogin()
                }
            }
        }
    }
}
