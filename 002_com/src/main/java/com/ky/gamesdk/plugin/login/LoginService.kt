/*
 * Lists the navigation and login-result actions that login screens ask their host to perform. It
 * extends LoadIndicatorView, so an implementer also controls the shared load indicator.
 */
package com.ky.gamesdk.plugin.login

import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.data.AccountRecord
import com.ky.gamesdk.plugin.base.ui.LoadIndicatorView

interface LoginService : LoadIndicatorView {
    /**
     * 开始注册
     */
    fun startRegister()

    /**
     * 开始登陆
     */
    fun startLogin()

    /**
     * 开始一键登录
     */
    fun startOneLogin()

    /**
     * 试玩游戏
     */
    fun trial()

    /**
     * 短信登录
     * @param mobile 手机号
     * @param getSmsCodeNow 是否立即获取【短信验证码】
     */
    fun smsLogin(mobile: String? = null, getSmsCodeNow: Boolean = false)

    /**
     * 开始忘记密码流程
     */
    fun startForgetPassword()

    fun startLoginHelp()

    /**
     * Used for automatic login, which gets only a profile, unlike onLoginSuccess below.
     */
    fun onAutoLoginSuccess(userProfile: UserProfile)

    /**
     * By default there is no account record to store and no screenshot is made.
     */
    fun onLoginSuccess(
        userProfile: UserProfile,
        accountRecord: AccountRecord? = null,
        createScreenshot: Boolean = false
    )

    fun newRegister()
}
