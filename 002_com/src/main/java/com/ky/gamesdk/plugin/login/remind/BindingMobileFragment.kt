/*
 * Binds a mobile number to the user's account through an SMS code. The get-code button checks the
 * number, requests a code, and on success starts a 60-second countdown that keeps the button
 * disabled. The submit button checks both fields and sends the bind request. Both requests are
 * wrapped by superviseCall, enqueued, and handled the same way: cancelled calls are ignored,
 * transport failures, HTTP errors, empty bodies and non-zero codes each show a toast, and only a
 * body with non-null data counts as success. A successful bind writes the number into the cached
 * profile and finishes the host activity, first opening the gifts screen when that config is on.
 */
package com.ky.gamesdk.plugin.login.remind

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.plugin.base.PluginCache
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.base.validateMobileNum
import com.ky.gamesdk.plugin.base.validateSMSCode
import com.ky.gamesdk.plugin.base.config.bindCellPhoneButtonText
import com.ky.gamesdk.plugin.base.config.hasBindMobileOrRealnameAuthGift
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ktx.requireContext
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.ui.BaseFragment
import com.ky.gamesdk.plugin.base.ui.LoadIndicatorView
import com.ky.gamesdk.plugin.base.util.startGiftsActivity
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.plugin.login.R
import com.ky.gamesdk.plugin.login.internal.httpApi
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BindingMobileFragment : BaseFragment() {
    private lateinit var mMobileEdit: EditText
    private lateinit var mSmsCodeEdit: EditText
    private lateinit var mGetSmsCodeBtn: TextView
    private lateinit var mSubmitBtn: LoadingButton

    /**
     * Set only when the host activity implements LoadIndicatorView. Every use is null-safe, so
     * otherwise the SMS request runs with no indicator.
     */
    private var mLoadIndicator: LoadIndicatorView? = null
    /**
     * Kept so onDestroy can cancel the running countdown; each successful send replaces the
     * reference.
     */
    private var mCountDown: CountDownTimer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoadIndicatorView) {
            mLoadIndicator = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bind_mobile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMobileEdit = view.findViewById(R.id.edit_mobile)
        mSmsCodeEdit = view.findViewById(R.id.edit_sms_code)
        mGetSmsCodeBtn = view.findViewById(R.id.btn_get_sms_code)
        mGetSmsCodeBtn.setOnClickListener {
            getSmsCode()
        }

        mSubmitBtn = view.findViewById(R.id.abc_submit)
        mSubmitBtn.text = bindCellPhoneButtonText
        mSubmitBtn.setOnClickListener {
            bindMobile()
        }

        // With no arguments, for example when the fragment was not built through newInstance, the
        // close button is shown, matching newInstance's default.
        val cancelable = arguments?.getBoolean(KEY_CLOSEABLE) ?: true
        view.findViewById<View>(R.id.abc_close).apply {
            visibility = if (cancelable) View.VISIBLE else View.GONE
            setOnClickListener {
                // Closing finishes the whole host activity rather than removing just this
                // fragment.
                requireActivity().finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later onTick or onFinish calls from writing to the get-code button
        // after the fragment is destroyed.
        mCountDown?.cancel()
    }

    private fun getSmsCode() {
        val mobile = mMobileEdit.text.toString().trim()

        // An invalid number returns here, before the indicator is shown or any request is made.
        if (!validateMobileNum(requireContext(), mobile)) {
            return
        }

        mLoadIndicator?.showLoadIndicator()
        // The number is sent with the "bind" argument, and the call goes through superviseCall
        // before it is enqueued.
        superviseCall(httpApi.sendSMSCode(mobile, "bind"))
                .enqueue(object : Callback<ApiResponse<Void>> {
                    override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                        tr.printStackTrace()
                        // A cancelled call returns before it touches the indicator or any view.
                        if (call.isCanceled) {
                            return
                        }
                        mLoadIndicator?.dismissLoadIndicator()
                        // Only a SocketTimeoutException gets the timeout text; every other
                        // throwable gets the general connection-failure text.
                        val errorMsg: String = if (tr is SocketTimeoutException) {
                            "网络连接超时，请稍后重试"
                        } else {
                            "网络连接失败，请稍后重试"
                        }
                        val errorResult = ApiResult.Error(errorMsg)
                        requireContext().toast(errorResult.error)
                    }

                    override fun onResponse(call: Call<ApiResponse<Void>>, resp: Response<ApiResponse<Void>>) {
                        if (call.isCanceled) {
                            return
                        }
                        mLoadIndicator?.dismissLoadIndicator()
                        // A non-2xx HTTP status gets a server-side message and never reaches the
                        // body checks.
                        if (!resp.isSuccessful) {
                            val errorResult = ApiResult.Error("服务器不稳定，请稍后重试")
                            requireContext().toast(errorResult.error)
                            return
                        }
                        val apiResponse = resp.body()
                        // A 2xx response with no body gets the same text as a connection failure.
                        if (apiResponse == null) {
                            val errorResult = ApiResult.Error("网络连接失败，请稍后重试")
                            requireContext().toast(errorResult.error)
                            return
                        }

                        // Code 0 means success at the application level. Any other code toasts the
                        // server's own message, and the code is kept in the ApiResult.Error.
                        if (apiResponse.code != 0) {
                            val errorResult = ApiResult.Error(apiResponse.message, apiResponse.code)
                            requireContext().toast(errorResult.error)
                            return
                        }

                        // A response without data is neither an error nor a success
                        if (null == apiResponse.data) {
                            return
                        }

                        // The toast and countdown come only after every check passes, so after a
                        // failed request the button stays enabled for another try.
                        this@BindingMobileFragment.toast("短信发送成功，请及时查收。")
                        startCountDown()
                    }
                })
    }

    private fun startCountDown() {
        // Runs 60000 ms with ticks every 1000 ms. Integer division shows whole seconds, so 59400
        // ms remaining displays 59.
        mCountDown = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mGetSmsCodeBtn.text = "${millisUntilFinished / 1000}s后获取"
            }

            override fun onFinish() {
                mGetSmsCodeBtn.text = "获取验证码"
                mGetSmsCodeBtn.isEnabled = true
            }
        }
        mCountDown?.start()
        // Disabled here and enabled again only in onFinish, so no second code can be requested
        // until the countdown ends.
        mGetSmsCodeBtn.isEnabled = false
    }

    private fun bindMobile() {
        val mobile = mMobileEdit.text.toString().trim()
        val smsCode = mSmsCodeEdit.text.toString().trim()

        // The number is checked before the code, and the first check that fails stops the method
        // with no request sent.
        if (!validateMobileNum(requireContext(), mobile)) {
            return
        }

        if (!validateSMSCode(requireContext(), smsCode)) {
            return
        }

        // Progress is shown on the submit button itself, not through mLoadIndicator.
        mSubmitBtn.showLoading()
        superviseCall(httpApi.bindMobile(mobile, smsCode))
                .enqueue(object : Callback<ApiResponse<Void>> {
                    // Same failure handling as in getSmsCode, except that the submit button's
                    // loading state is cleared instead of the indicator.
                    override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                        tr.printStackTrace()
                        if (call.isCanceled) {
                            return
                        }
                        mSubmitBtn.hideLoading()
                        val errorMsg: String = if (tr is SocketTimeoutException) {
                            "网络连接超时，请稍后重试"
                        } else {
                            "网络连接失败，请稍后重试"
                        }
                        val errorResult = ApiResult.Error(errorMsg)
                        requireContext().toast(errorResult.error)
                    }

                    override fun onResponse(call: Call<ApiResponse<Void>>, resp: Response<ApiResponse<Void>>) {
                        if (call.isCanceled) {
                            return
                        }
                        // Loading is cleared before any outcome check, so each path that returns
                        // leaves the button usable again.
                        mSubmitBtn.hideLoading()
                        if (!resp.isSuccessful) {
                            val errorResult = ApiResult.Error("服务器不稳定，请稍后重试")
                            requireContext().toast(errorResult.error)
                            return
                        }
                        val apiResponse = resp.body()
                        if (apiResponse == null) {
                            val errorResult = ApiResult.Error("网络连接失败，请稍后重试")
                            requireContext().toast(errorResult.error)
                            return
                        }

                        if (apiResponse.code != 0) {
                            val errorResult = ApiResult.Error(apiResponse.message, apiResponse.code)
                            requireContext().toast(errorResult.error)
                            return
                        }

                        // A response without data is neither an error nor a success
                        if (null == apiResponse.data) {
                            return
                        }

                        this@BindingMobileFragment.toast("绑定手机成功")
                        // Updates the cached profile in place when one exists; with no cached
                        // profile the update is skipped silently.
                        PluginCache.getUserProfileOrNull()?.mobile = mobile

                        bindMobileSuccess()
                    }
                })
    }

    /**
     * When the bind or real-name gift config is on, the floater is refreshed and the gifts
     * activity is started. In every case the host activity then finishes.
     */
    private fun bindMobileSuccess() {
        if (hasBindMobileOrRealnameAuthGift()) {
            PluginHostCompat.updateFloater()
            startGiftsActivity(requireActivity())
        }
        requireActivity().finish()
    }

    companion object {
        /**
         * The key's text differs from the constant's name, but newInstance and onViewCreated both
         * use this constant, so they always agree.
         */
        private const val KEY_CLOSEABLE = "CANCELABLE"

        fun newInstance(closeable: Boolean = true): BindingMobileFragment {
            return BindingMobileFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_CLOSEABLE, closeable)
                }
            }
        }
    }
}
