/*
 * Runs the forgotten-password flow: the user enters a mobile number, requests an SMS code, then
 * submits a new password together with that code. Both server requests are built by httpApi,
 * passed to superviseCall, then enqueued, and their callbacks do no UI work once the call is
 * canceled. A successful code request starts a 60-second countdown that keeps the code button
 * disabled, and onDestroy cancels that timer. A successful reset shows a toast and navigates back.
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
import com.ky.gamesdk.plugin.base.validateMobileNum
import com.ky.gamesdk.plugin.base.validateSMSCode
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ktx.requireContext
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.plugin.login.internal.httpApi
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 忘记密码
 */
class ForgetPwdFragment : BaseLoginFragment() {

    companion object {
        fun newInstance() = ForgetPwdFragment()
    }


    private lateinit var mMobileEdit: EditText
    private lateinit var mPwdEdit: EditText
    private lateinit var mSmsCodeEdit: EditText
    private lateinit var mGetSmsCodeBtn: TextView
    private lateinit var mAlterPasswordBtn: LoadingButton
    /**
     * Null until the first successful SMS send; kept so onDestroy can cancel a running countdown.
     */
    private var mCountDown: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forget_pwd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMobileEdit = view.findViewById(R.id.edit_mobile)
        mPwdEdit = view.findViewById(R.id.edit_password)
        mSmsCodeEdit = view.findViewById(R.id.edit_sms_code)
        mGetSmsCodeBtn = view.findViewById(R.id.btn_get_sms_code)
        mGetSmsCodeBtn.setOnClickListener {
            getSmsCode()
        }
        mAlterPasswordBtn = view.findViewById(R.id.alter_password)
        mAlterPasswordBtn.setText("设置新密码")
        mAlterPasswordBtn.setOnClickListener {
            alterPassword()
        }
        view.findViewById<View>(R.id.abc_back)
            .setOnClickListener {
                requireActivity().onBackPressed()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further onTick and onFinish calls, which would otherwise update the button after
        // the fragment is destroyed.
        mCountDown?.cancel()
    }

    /**
     * Does nothing unless the trimmed mobile number passes validateMobileNum; otherwise shows the
     * load indicator and sends a code request tagged "findpwd".
     */
    private fun getSmsCode() {
        val mobile = mMobileEdit.text.toString().trim()
        if (!validateMobileNum(requireContext(), mobile)) return
        loginService.showLoadIndicator()
        val call = httpApi.sendSMSCode(mobile, "findpwd")
        superviseCall(call)
        call.enqueue(object : Callback<ApiResponse<Void>> {
            override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                tr.printStackTrace()
                // A canceled call returns here before dismissing the indicator, so no UI is
                // touched.
                if (call.isCanceled) return
                loginService.dismissLoadIndicator()
                // Only a SocketTimeoutException gets the timeout message; every other failure gets
                // the generic connection message.
                val error = if (tr is SocketTimeoutException) {
                    "网络连接超时，请稍后重试"
                } else {
                    "网络连接失败，请稍后重试"
                }
                requireContext().toast(error)
            }

            override fun onResponse(
                call: Call<ApiResponse<Void>>,
                resp: Response<ApiResponse<Void>>
            ) {
                if (call.isCanceled) return
                loginService.dismissLoadIndicator()
                // Checks run in this order: HTTP status, then a null body, then a non-zero
                // business code, then missing data; the first failing check ends the callback.
                if (!resp.isSuccessful) {
                    requireContext().toast("服务器不稳定，请稍后重试")
                    return
                }
                val bean = resp.body()
                if (bean == null) {
                    requireContext().toast("网络连接失败，请稍后重试")
                    return
                }
                if (bean.code != 0) {
                    // A non-zero server code is shown using the error text from ApiResult.Error
                    // built from the message and code.
                    requireContext().toast(ApiResult.Error(bean.message, bean.code).error)
                    return
                }
                // A response without data is treated as an empty result and ends silently
                if (bean.data == null) return
                this@ForgetPwdFragment.toast("短信发送成功，请及时查收。")
                // The countdown starts only on this fully successful path.
                startCountDown()
            }
        })
    }

    /**
     * Counts down 60000 ms in 1000 ms ticks, and the button stays disabled until onFinish. Integer
     * division sets the label: 59400 ms remaining shows 59.
     */
    private fun startCountDown() {
        mCountDown = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                mGetSmsCodeBtn.text = "${millisUntilFinished / 1000}s后获取"
            }

            override fun onFinish() {
                mGetSmsCodeBtn.text = "获取验证码"
                mGetSmsCodeBtn.isEnabled = true
            }
        }
        mCountDown?.start()
        // While the button is disabled, getSmsCode cannot run again, so mCountDown is not replaced
        // during a running countdown.
        mGetSmsCodeBtn.isEnabled = false
    }

    /**
     * Validates in order: mobile number, non-empty password, password length, then SMS code; the
     * first failure returns without sending anything.
     */
    private fun alterPassword() {
        val mobile = mMobileEdit.text.toString().trim()
        if (!validateMobileNum(requireContext(), mobile)) return
        val password = mPwdEdit.text.toString().trim()
        if (password.isEmpty()) {
            toast("请输入密码！")
            return
        }
        // The length is checked after trimming, so a five-character password such as "abcde" is
        // rejected and a six-character one passes.
        if (password.length < 6) {
            toast("密码不得小于6位!")
            return
        }
        val smsCode = mSmsCodeEdit.text.toString().trim()
        if (!validateSMSCode(requireContext(), smsCode)) return
        // Progress appears on the button instead of the shared load indicator, and both callbacks
        // hide it unless the call was canceled.
        mAlterPasswordBtn.showLoading()
        val call = httpApi.findBackPassword(mobile, password, smsCode)
        superviseCall(call)
        call.enqueue(object : Callback<ApiResponse<Void>> {
            override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                tr.printStackTrace()
                if (call.isCanceled) return
                mAlterPasswordBtn.hideLoading()
                val error = if (tr is SocketTimeoutException) {
                    "网络连接超时，请稍后重试"
                } else {
                    "网络连接失败，请稍后重试"
                }
                requireContext().toast(error)
            }

            override fun onResponse(
                call: Call<ApiResponse<Void>>,
                resp: Response<ApiResponse<Void>>
            ) {
                if (call.isCanceled) return
                mAlterPasswordBtn.hideLoading()
                if (!resp.isSuccessful) {
                    requireContext().toast("服务器不稳定，请稍后重试")
                    return
                }
                val bean = resp.body()
                if (bean == null) {
                    requireContext().toast("网络连接失败，请稍后重试")
                    return
                }
                // These checks are the same as in getSmsCode: HTTP status, then null body, then
                // non-zero code with the server's error text.
                if (bean.code != 0) {
                    requireContext().toast(ApiResult.Error(bean.message, bean.code).error)
                    return
                }
                // A response without data is treated as an empty result and ends silently
                if (bean.data == null) return
                this@ForgetPwdFragment.toast("找回密码成功")
                // Leaves this screen only after the success toast, handing control back to the
                // previous screen.
                requireActivity().onBackPressed()
            }
        })
    }
}
