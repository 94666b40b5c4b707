/*
 * A fragment that signs a user in or up with a mobile number and an SMS code. Tapping the code
 * button runs getSmsCode, which checks the number, sends the request and, once the server accepts
 * it, starts a 60-second countdown that keeps the button disabled. Tapping register runs
 * mobileRegister only if the agreement box is ticked; it checks both fields and posts them with
 * the device MAC, then passes the returned profile to loginService. The views are bound in
 * onViewCreated and shared by both flows. mCountDown is cancelled in onDestroyView. Every callback
 * returns at once if its call was cancelled, before it touches the UI.
 */
package com.ky.gamesdk.plugin.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.validateMobileNum
import com.ky.gamesdk.plugin.base.validateSMSCode
import com.ky.gamesdk.plugin.base.data.AccountRecord
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.ui.H5PageActivity
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.plugin.login.internal.httpApi
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.getMacAddress
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MobileRegisterFragment : BaseLoginFragment() {
    /**
     * Assigned in onViewCreated, so reading these before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMobileEdit: EditText
    private lateinit var mSmsCodeEdit: EditText
    private lateinit var mGetSmsCodeBtn: TextView

    /**
     * Null until the first accepted SMS request; each later request replaces it with a new timer.
     */
    private var mCountDown: CountDownTimer? = null

    private lateinit var mRegisterBtn: LoadingButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mobile_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val userAgreementCb = view.findViewById<CheckBox>(R.id.user_agreement_cb)

        mMobileEdit = view.findViewById(R.id.edit_mobile)
        mSmsCodeEdit = view.findViewById(R.id.edit_sms_code)

        mGetSmsCodeBtn = view.findViewById(R.id.btn_get_sms_code)
        mRegisterBtn = view.findViewById(R.id.register)

        // Set in code, so this label overrides whatever text the layout gives the button.
        mRegisterBtn.text = "立即注册"

        // Registration is blocked until the agreement checkbox is ticked; otherwise only a toast
        // is shown.
        mRegisterBtn.setOnClickListener {
            if (!userAgreementCb.isChecked) {
                toast("请先同意《游戏许可及服务协议》")
            } else {
                mobileRegister()
            }
        }
        mGetSmsCodeBtn.setOnClickListener { getSmsCode() }

        val userAgreement = view.findViewById<View>(R.id.user_agreement)
        userAgreement.setOnClickListener {
            H5PageActivity.starter(requireActivity(), "https://api.gamesdk.example/Web/xieyi?inApp=-1")
        }
        // The login link and the back arrow both just pop back to the previous screen.
        view.findViewById<View>(R.id.login)
            .setOnClickListener {
                requireActivity().onBackPressed()
            }
        view.findViewById<View>(R.id.abc_back)
            .setOnClickListener {
                requireActivity().onBackPressed()
            }
    }

    override fun onDestroyView() {
        // Stops the timer before the view is torn down, so onTick and onFinish no longer write to
        // mGetSmsCodeBtn.
        mCountDown?.cancel()
        super.onDestroyView()
    }

    // 校验手机号并发送短信验证码
    private fun getSmsCode() {
        val mobile = mMobileEdit.text.toString().trim()
        if (!validateMobileNum(requireContext(), mobile)) return

        // Each uncancelled callback path below dismisses this indicator before doing anything
        // else.
        loginService.showLoadIndicator()
        superviseCall(httpApi.sendSMSCode(mobile, "phonelogin")).enqueue(object : Callback<ApiResponse<Void>> {
            override fun onResponse(call: Call<ApiResponse<Void>>, resp: Response<ApiResponse<Void>>) {
                if (call.isCanceled) return
                loginService.dismissLoadIndicator()
                // A non-2xx HTTP status gets a generic message; like every error branch here, it
                // switches to loginService.smsLogin(mobile, true) instead of a toast when the
                // error code is 1039.
                if (!resp.isSuccessful) {
                    val error = ApiResult.Error("服务器不稳定，请稍后重试")
                    if (error.code == 1039) {
                        Logger.debug(TAG, "response code=1039，该手机号已注册过")
                        loginService.smsLogin(mobile, true)
                    } else {
                        toast(error.error)
                    }
                    return
                }
                val body = resp.body()
                if (body == null) {
                    val error = ApiResult.Error("网络连接失败，请稍后重试")
                    if (error.code == 1039) {
                        Logger.debug(TAG, "response code=1039，该手机号已注册过")
                        loginService.smsLogin(mobile, true)
                    } else {
                        toast(error.error)
                    }
                    return
                }

                // Only this branch carries the server's own code; for example body.code 1039 sends
                // the same mobile number to smsLogin instead of showing body.message.
                if (body.code != 0) {
                    val error = ApiResult.Error(body.message, body.code)
                    if (error.code == 1039) {
                        Logger.debug(TAG, "response code=1039，该手机号已注册过")
                        loginService.smsLogin(mobile, true)
                    } else {
                        toast(error.error)
                    }
                    return
                }

                // The payload type is Void, which has no instances, so data is null here and the
                // result is Nil; both Nil and Success count as the code having been sent.
                when (val result =
                        body.data?.let { ApiResult.Success(it) } ?: ApiResult.Nil) {
                    is ApiResult.Error -> {
                        if (result.code == 1039) {
                            Logger.debug(TAG, "response code=1039，该手机号已注册过")
                            loginService.smsLogin(mobile, true)
                        } else {
                            toast(result.error)
                        }
                    }
                    is ApiResult.Success, is ApiResult.Nil -> {
                        toast("短信发送成功，请及时查收。")
                        startCountDown()
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                tr.printStackTrace()
                if (call.isCanceled) return
                loginService.dismissLoadIndicator()
                // A SocketTimeoutException gets the timeout message, and any other failure gets
                // the general connection message.
                val msg = if (tr is SocketTimeoutException) {
                    "网络连接超时，请稍后重试"
                } else {
                    "网络连接失败，请稍后重试"
                }
                val error = ApiResult.Error(msg)
                if (error.code == 1039) {
                    Logger.debug(TAG, "response code=1039，该手机号已注册过")
                    loginService.smsLogin(mobile, true)
                } else {
                    toast(error.error)
                }
            }
        })
    }

    private fun startCountDown() {
        // Runs for 60000 ms with 1000 ms ticks; with 42500 ms left, integer division shows
        // "42s后获取".
        mCountDown = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mGetSmsCodeBtn.text = "${millisUntilFinished / 1000}s后获取"
            }

            // Restores the string resource label and re-enables the button once the full minute
            // has passed.
            override fun onFinish() {
                mGetSmsCodeBtn.setText(R.string.get_sms_code)
                mGetSmsCodeBtn.isEnabled = true
            }
        }
        mCountDown?.start()
        // Disabled straight after start, so repeated taps cannot request another code while the
        // countdown runs.
        mGetSmsCodeBtn.isEnabled = false
    }

    private fun mobileRegister() {
        val mobile = mMobileEdit.text.toString().trim()
        val smsCode = mSmsCodeEdit.text.toString().trim()
        // The number is checked before the code; the first failed check returns without any
        // request.
        if (!validateMobileNum(requireContext(), mobile)) return
        if (!validateSMSCode(requireContext(), smsCode)) return

        mRegisterBtn.showLoading()
        // Sends the number, the SMS code and the device MAC from getMacAddress.
        superviseCall(httpApi.mobileLogin(mobile, smsCode, requireContext().getMacAddress())).enqueue(object : Callback<ApiResponse<UserProfile>> {
            override fun onResponse(call: Call<ApiResponse<UserProfile>>, resp: Response<ApiResponse<UserProfile>>) {
                if (call.isCanceled) return
                // Every uncancelled response resets the button's loading state first, whatever the
                // outcome.
                mRegisterBtn.hideLoading()
                if (!resp.isSuccessful) {
                    val error = ApiResult.Error("服务器不稳定，请稍后重试")
                    requireContext().toast(error.error)
                    return
                }
                val body = resp.body()
                if (body == null) {
                    val error = ApiResult.Error("网络连接失败，请稍后重试")
                    requireContext().toast(error.error)
                    return
                }
                if (body.code != 0) {
                    val error = ApiResult.Error(body.message, body.code)
                    requireContext().toast(error.error)
                    return
                }
                // With a null profile the result is Nil and nothing is shown; the button has
                // already been reset.
                when (val result =
                        body.data?.let { ApiResult.Success(it) } ?: ApiResult.Nil) {
                    is ApiResult.Error -> requireContext().toast(result.error)
                    is ApiResult.Nil -> {
                    }
                    is ApiResult.Success -> {
                        val user = result.data
                        // 生成账号记录
                        val record = AccountRecord(user, smsCode)
                        loginService.onLoginSuccess(user, record)

                        // 是否新注册用户
                        if (user.isNewRegister || user.isFirstLoginGame == 1) {
                            loginService.newRegister()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ApiResponse<UserProfile>>, tr: Throwable) {
                tr.printStackTrace()
                if (call.isCanceled) return
                mRegisterBtn.hideLoading()
                val msg = if (tr is SocketTimeoutException) {
                    "网络连接超时，请稍后重试"
                } else {
                    "网络连接失败，请稍后重试"
                }
                // Same message choice as in getSmsCode, but always shown as a toast with no 1039
                // branch.
                val error = ApiResult.Error(msg)
                requireContext().toast(error.error)
            }
        })
    }

    companion object {
        private const val TAG = "MobileRegisterFragment"

        /**
         * Takes no arguments and sets no Bundle, so the fragment depends on no saved arguments.
         */
        fun newInstance(): MobileRegisterFragment {
            return MobileRegisterFragment()
        }
    }
}
