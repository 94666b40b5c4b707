/*
 * Runs the two server-side login flows for the login view: the trial quick registration and the
 * one-login token exchange. It also saves account and login records. Each flow makes a random
 * six-digit password and sends it through superviseCall. The result goes to the view as a success
 * callback, or is shown as a toast. A cancelled call reports nothing to the user. cancelCall goes
 * through onClear.
 */
package com.ky.gamesdk.plugin.login

import com.ky.gamesdk.internal.AsyncExecutor
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.data.AccountRecord
import com.ky.gamesdk.plugin.base.data.AccountRepository
import com.ky.gamesdk.plugin.base.data.LoginRecord
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.ui.ComponentPresenter
import com.ky.gamesdk.plugin.login.internal.httpApi
import com.ky.gamesdk.util.getMacAddress
import java.net.SocketTimeoutException
import java.security.SecureRandom
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPresenter(private val mView: LoginContract.View) : ComponentPresenter(),
    LoginContract.Presenter {

    /**
     * Shows the load indicator before the request. Every path hides it again except a cancelled
     * call, so whoever cancels the call must handle the indicator.
     */
    override fun trial() {
        val pwd = generateRandomPwd()

        // 显示进度框
        mView.showLoadIndicator()

        // The generated password goes to the server together with the device MAC address from the
        // host context. The same password is kept later in AccountRecord, so the new account's
        // credentials are stored on the client.
        val call = superviseCall(httpApi.quickRegister(pwd, getMacAddress(PluginHostCompat.context)))
        call.enqueue(object : Callback<ApiResponse<UserProfile>> {
            override fun onFailure(call: Call<ApiResponse<UserProfile>>, tr: Throwable) {
                tr.printStackTrace()
                if (!call.isCanceled) {
                    mView.dismissLoadIndicator()
                    // Only a socket timeout gets its own message. Every other throwable gets the
                    // generic connection-failure toast.
                    val error = if (tr is SocketTimeoutException) {
                        ApiResult.Error("网络连接超时，请稍后重试")
                    } else {
                        ApiResult.Error("网络连接失败，请稍后重试")
                    }
                    PluginHostCompat.context.toast(error.error)
                }
            }

            override fun onResponse(
                call: Call<ApiResponse<UserProfile>>,
                resp: Response<ApiResponse<UserProfile>>
            ) {
                if (call.isCanceled) {
                    return
                }

                mView.dismissLoadIndicator()

                // The checks run in this order: HTTP status, then a null body, then the business
                // code, where 0 means success. A non-zero code shows the server's own message and
                // code.
                if (!resp.isSuccessful) {
                    val error = ApiResult.Error("服务器不稳定，请稍后重试")
                    PluginHostCompat.context.toast(error.error)
                    return
                }

                val response = resp.body()
                if (response == null) {
                    val error = ApiResult.Error("网络连接失败，请稍后重试")
                    PluginHostCompat.context.toast(error.error)
                    return
                }

                if (response.code != 0) {
                    val error = ApiResult.Error(response.message, response.code)
                    PluginHostCompat.context.toast(error.error)
                    return
                }

                // 没有返回数据时不做处理
                val profile = response.data ?: return

                // 记录当前用户名和密码
                val accountRecord = AccountRecord(profile, pwd)
                // A successful trial always creates a new account, so newRegister runs without any
                // condition after the view is told.
                mView.onTrialLoginSuccess(profile, accountRecord)

                // 注册成功，通知外部
                newRegister()
            }
        })
    }

    /**
     * Unlike trial, this flow does not show or hide a load indicator. Every error path calls
     * onOneLoginError so the view can recover. A cancelled call, or a success response with null
     * data, returns without calling it.
     */
    override fun oneLogin(result: OneLoginResult) {
        val pwd = generateRandomPwd()

        // The token, authCode and processId come straight from the SDK result in OneLoginResult.
        // The freshly generated password is sent with them.
        val call = superviseCall(httpApi.oneLogin(result.token, result.authCode, result.processId, pwd))
        call.enqueue(object : Callback<ApiResponse<UserProfile>> {
            override fun onFailure(call: Call<ApiResponse<UserProfile>>, tr: Throwable) {
                tr.printStackTrace()
                if (!call.isCanceled) {
                    val error = if (tr is SocketTimeoutException) {
                        ApiResult.Error("网络连接超时，请稍后重试")
                    } else {
                        ApiResult.Error("网络连接失败，请稍后重试")
                    }
                    PluginHostCompat.context.toast(error.error)
                    mView.onOneLoginError()
                }
            }

            override fun onResponse(
                call: Call<ApiResponse<UserProfile>>,
                resp: Response<ApiResponse<UserProfile>>
            ) {
                if (call.isCanceled) {
                    return
                }

                if (!resp.isSuccessful) {
                    val error = ApiResult.Error("服务器不稳定，请稍后重试")
                    PluginHostCompat.context.toast(error.error)
                    mView.onOneLoginError()
                    return
                }

                val response = resp.body()
                if (response == null) {
                    val error = ApiResult.Error("网络连接失败，请稍后重试")
                    PluginHostCompat.context.toast(error.error)
                    mView.onOneLoginError()
                    return
                }

                if (response.code != 0) {
                    val error = ApiResult.Error(response.message, response.code)
                    PluginHostCompat.context.toast(error.error)
                    mView.onOneLoginError()
                    return
                }

                // 没有返回数据时不做处理
                val profile = response.data ?: return

                // 记录当前用户名和密码
                val accountRecord = AccountRecord(profile, pwd)
                mView.onOneLoginSuccess(profile, accountRecord)
                // isNewRegister is nullable, so null counts as false. For example, an existing
                // account with isNewRegister null and isFirstLoginGame 0 triggers no register
                // notification.
                if (profile.isNewRegister == true || profile.isFirstLoginGame == 1) {
                    newRegister()
                }
            }
        })
    }

    /**
     * Passes the new-user event on to the host through PluginHostCompat.
     */
    override fun newRegister() {
        PluginHostCompat.onNewRegisterUser()
    }

    override fun cancelCall() {
        onClear()
    }

    /**
     * 随机生成6位数字密码
     */
    private fun generateRandomPwd(): String {
        // nextInt(1000000) returns a value from 0 to 999999, and %06d pads it with zeros, so 4217
        // becomes "004217". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%06d", SecureRandom().nextInt(1000000))
    }

    override fun saveAccountAndLoginRecord(accountRecord: AccountRecord?, loginRecord: LoginRecord) {
        // The writes run on the IO thread, so this method returns before they finish. A null
        // accountRecord skips only the account save. The login record is always saved, after the
        // account.
        AsyncExecutor.runOnIoThread {
            if (accountRecord != null) {
                AccountRepository.getInstance().saveAccountRecord(accountRecord)
            }

            // 保存登录记录
            AccountRepository.getInstance().saveLoginRecord(loginRecord)
        }
    }
}
