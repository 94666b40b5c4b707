/*
 * Shows a phone-number login screen: the user requests an SMS code, and the code and number are
 * then sent to log in. getSmsCode and login each validate input, enqueue a call through
 * superviseCall, and handle the result in a Retrofit callback on the fragment's views. Both
 * callbacks map the response into ApiResult the same way before acting. A successful SMS send
 * starts a 60-second timer that locks the request button, and onDestroy cancels that timer.
 * Arguments from newInstance can prefill the number and send a code as soon as the activity is
 * created.
 */
package com.ky.gamesdk.plugin.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.data.AccountRecord
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ktx.requireContext
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.validateMobileNum
import com.ky.gamesdk.plugin.base.validateSMSCode
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.plugin.login.internal.httpApi
import com.ky.gamesdk.util.getMacAddress
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhoneLoginFragment : BaseLoginFragment() {
    private lateinit var mMobileEdit: EditText
    private lateinit var mSmsCodeEdit: EditText
    private lateinit var mGetSmsCodeBtn: TextView
    private lateinit var mLoginBtn: LoadingButton

    /**
     * Holds the most recently started resend timer so onDestroy can cancel it; stays null until a
     * send succeeds.
     */
    private var mCountDown: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_phone_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mMobileEdit = view.findViewById(R.id.edit_mobile)
        mSmsCodeEdit = view.findViewById(R.id.edit_sms_code)

        mGetSmsCodeBtn = view.findViewById(R.id.btn_get_sms_code)
        mGetSmsCodeBtn.setOnClickListener { getSmsCode() }

        mLoginBtn = view.findViewById(R.id.login)
        // The label reads "log in now".
        mLoginBtn.setText("立即登录")
        mLoginBtn.setOnClickListener { login() }

        // The back control delegates to the host activity's back handling instead of popping this
        // fragment directly.
        view.findViewById<View>(R.id.abc_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onViewCreated, so mMobileEdit is already bound; only a non-empty mobile
        // together with the flag set to true triggers the prefill and immediate send, so
        // newInstance() with defaults does nothing here.
        arguments?.let {
            val mobile = it.getString(KEY_MOBILE)
            val getSmsCodeNow = it.getBoolean(KEY_GET_SMS_CODE_NOW)
            if (!mobile.isNullOrEmpty() && getSmsCodeNow) {
                mMobileEdit.setText(mobile)
                getSmsCode()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they no longer write to mGetSmsCodeBtn after the fragment is
        // gone.
        mCountDown?.cancel()
    }

    private fun getSmsCode() {
        val mobile = mMobileEdit.text.toString().trim()
        // An invalid number returns before any request is made or the load indicator is shown.
        if (!validateMobileNum(requireContext(), mobile)) {
            return
        }

        // The indicator is dismissed in both callbacks, except when the call was canceled, which
        // returns first.
        loginService.showLoadIndicator()
        // Passes the literal "phonelogin" along with the trimmed number.
        superviseCall(httpApi.sendSMSCode(mobile, "phonelogin")).enqueue(object : Callback<ApiResponse<Void>> {
            override fun onFailure(call: Call<ApiResponse<Void>>, throwable: Throwable) {
                throwable.printStackTrace()
                // A canceled call returns before touching the indicator or requireContext, which
                // could throw once the fragment is detached.
                if (call.isCanceled) {
                    return
                }
                loginService.dismissLoadIndicator()
                // A SocketTimeoutException gets the timeout message; any other throwable gets the
                // generic connection-failure message.
                val errorMsg = if (throwable is SocketTimeoutException) "网络连接超时，请稍后重试" else "网络连接失败，请稍后重试"
                val result = ApiResult.Error(errorMsg)
                requireContext().toast(result.error)
            }

            override fun onResponse(
                    call: Call<ApiResponse<Void>>,
                    response: Response<ApiResponse<Void>>
            ) {
                if (call.isCanceled) {
                    return
                }
                loginService.dismissLoadIndicator()
                // A non-2xx HTTP status is reported as server instability and never reaches body
                // parsing.
                if (!response.isSuccessful) {
                    val result = ApiResult.Error("服务器不稳定，请稍后重试")
                    requireContext().toast(result.error)
                    return
                }
                val body = response.body()
                val data = body?.data
                // Checked in order: a missing body becomes an Error, a non-zero code becomes an
                // Error carrying the server message and code, a zero code with null data becomes
                // Nil, and anything else becomes Success.
                val result = when {
                    body == null -> ApiResult.Error("网络连接失败，请稍后重试")
                    body.code != 0 -> ApiResult.Error(body.message, body.code)
                    data == null -> ApiResult.Nil
                    else -> ApiResult.Success(data)
                }
                // Only Success falls through to the success toast and the countdown; an Error
                // shows its message, and any other result returns silently.
                when (result) {
                    is ApiResult.Success -> {
                    }
                    is ApiResult.Error -> {
                        requireContext().toast(result.error)
                        return
                    }
                    else -> return
                }

                toast("短信发送成功，请及时查收。")
                startCountDown()
            }
        })
    }

    private fun startCountDown() {
        // Counts 60,000 ms in 1,000 ms ticks; for example, a tick with 59,400 ms left gives 59400
        // / 1000 = 59 and shows "59s".
        mCountDown = object : CountDownTimer(60 * 1000L, 1000L) {
            override fun onFinish() {
                mGetSmsCodeBtn.text = "获取验证码"
                mGetSmsCodeBtn.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                mGetSmsCodeBtn.text = "${seconds}s后获取"
            }
        }
        mCountDown!!.start()
        // The button stays disabled until onFinish restores its label and re-enables it.
        mGetSmsCodeBtn.isEnabled = false
    }

    private fun login() {
        val mobile = mMobileEdit.text.toString().trim()
        val smsCode = mSmsCodeEdit.text.toString().trim()
        // Both fields are trimmed and validated, number first, so an invalid number is reported
        // before the SMS code is checked.
        if (!validateMobileNum(requireContext(), mobile)) {
            return
        }
        if (!validateSMSCode(requireContext(), smsCode)) {
            return
        }
        // The button's own loading state replaces the screen-wide indicator used by getSmsCode; it
        // is hidden in every callback path except cancellation.
        mLoginBtn.showLoading()
        // The device MAC address from getMacAddress is sent as the third argument with the number
        // and code.
        superviseCall(httpApi.mobileLogin(mobile, smsCode, getMacAddress(requireContext())))
                .enqueue(object : Callback<ApiResponse<UserProfile>> {
                    override fun onFailure(call: Call<ApiResponse<UserProfile>>, throwable: Throwable) {
                        throwable.printStackTrace()
                        if (call.isCanceled) {
                            return
                        }
                        mLoginBtn.hideLoading()
                        val errorMsg = if (throwable is SocketTimeoutException) "网络连接超时，请稍后重试" else "网络连接失败，请稍后重试"
                        val result = ApiResult.Error(errorMsg)
                        // An error code of 1503 opens ForbiddenLoginAlertDialog through the
                        // activity's fragment manager; every other error is shown as a toast.
                        if (result.code == 1503) {
                            val fragmentManager = requireActivity().supportFragmentManager
                            ForbiddenLoginAlertDialog.newInstance(result.error).show(fragmentManager)
                        } else {
                            toast(result.error)
                        }
                    }

                    override fun onResponse(
                            call: Call<ApiResponse<UserProfile>>,
                            response: Response<ApiResponse<UserProfile>>
                    ) {
                        if (call.isCanceled) {
                            return
                        }
                        mLoginBtn.hideLoading()
                        // Same HTTP-status handling as getSmsCode, followed by the same 1503 check
                        // used for all errors in this flow.
                        if (!response.isSuccessful) {
                            val result = ApiResult.Error("服务器不稳定，请稍后重试")
                            if (result.code == 1503) {
                                val fragmentManager = requireActivity().supportFragmentManager
                                ForbiddenLoginAlertDialog.newInstance(result.error).show(fragmentManager)
                            } else {
                                toast(result.error)
                            }
                            return
                        }
                        val body = response.body()
                        val data = body?.data
                        // Uses the same body-to-ApiResult mapping as the SMS request.
                        val result = when {
                            body == null -> ApiResult.Error("网络连接失败，请稍后重试")
                            body.code != 0 -> ApiResult.Error(body.message, body.code)
                            data == null -> ApiResult.Nil
                            else -> ApiResult.Success(data)
                        }
                        when (result) {
                            is ApiResult.Success -> {
                                // The record pairs the returned profile with the entered SMS code;
                                // both are passed to onLoginSuccess before the new-user check.
                                val record = AccountRecord(result.data, smsCode)
                                loginService.onLoginSuccess(result.data, record)
                                // 检测是否为新用户
                                if (result.data.isNewRegister || result.data.isFirstLoginGame == 1) {
                                    loginService.newRegister()
                                }
                            }
                            is ApiResult.Error -> {
                                if (result.code == 1503) {
                                    val fragmentManager = requireActivity().supportFragmentManager
                                    ForbiddenLoginAlertDialog.newInstance(result.error).show(fragmentManager)
                                } else {
                                    toast(result.error)
                                }
                            }
                            is ApiResult.Nil -> {}
                        }
                    }
                })
    }

    companion object {
        private const val KEY_GET_SMS_CODE_NOW = "GET_SMS_CODE_NOW"
        private const val KEY_MOBILE = "MOBILE"
        private const val TAG = "PhoneLoginFragment"

        /**
         * Both keys are always written, even when mobile is null, and onActivityCreated acts only
         * on a non-empty mobile with getSmsCodeNow set to true.
         */
        fun newInstance(mobile: String? = null, getSmsCodeNow: Boolean = false): PhoneLoginFragment {
            val fragment = PhoneLoginFragment()
            val arguments = Bundle()
            arguments.putString(KEY_MOBILE, mobile)
            arguments.putBoolean(KEY_GET_SMS_CODE_NOW, getSmsCodeNow)
            fragment.arguments = arguments
            return fragment
        }
    }

}
