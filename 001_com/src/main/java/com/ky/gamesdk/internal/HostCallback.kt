/*
 * Callbacks that carry the results of login, registration, logout, real-name authentication,
 * payment and game exit back to the host application.
 */
package com.ky.gamesdk.internal

import android.support.annotation.Keep
import com.ky.gamesdk.UserInfo

@PluginApi
@Keep
interface HostCallback {

    fun onLoginSuccess(userInfo: UserInfo)

    fun onNewRegisterUser()

    fun onLoginFailed()

    fun onLogout()

    fun onRealnameAuthSuccess(age: Int, dispatch: Boolean)

    fun onPaySuccess(amount: Int)

    fun onPayFailed(message: String)

    fun onExitGame()
}
