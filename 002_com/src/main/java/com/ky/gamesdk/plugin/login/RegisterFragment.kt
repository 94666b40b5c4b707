/*
 * Drives a two-tab registration screen: one tab registers a username and password, the other signs
 * in with a mobile number and SMS code. A RadioGroup switches mRegisterScene between 0 and 1,
 * which sets both the visible input layout and the request the register button sends. Each request
 * goes through httpApi, then superviseCall, then an enqueued Retrofit callback. The callback
 * ignores cancelled calls, clears the loading state, then checks HTTP status, body, server code
 * and data in turn before acting on the result. The SMS button starts a 60-second countdown that
 * disables it until it finishes, and onDestroyView cancels that timer.
 */
package com.ky.gamesdk.plugin.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isInvisible
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.validateMobileNum
import com.ky.gamesdk.plugin.base.validateSMSCode
import com.ky.gamesdk.plugin.base.data.AccountRecord
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ktx.requireContext
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.ui.H5PageActivity
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.plugin.login.internal.httpApi
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.getMacAddress
import java.net.SocketTimeoutException
import java.security.SecureRandom
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared actions such as the loading indicator, trial entry, SMS login and login success are
 * reached through getLoginService() rather than handled here.
 */
class RegisterFragment : BaseLoginFragment() {

    companion object {
        private const val TAG = "RegisterFragment"

        /**
         * Takes no arguments, so no Bundle arguments are set on the fragment.
         */
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    /**
     * 0 selects username/password registration and 1 selects mobile plus SMS code; only the tab
     * listener writes it and the register click handler reads it.
     */
    private var mRegisterScene = 0
    /**
     * Kept so onDestroyView can cancel the running countdown; each successful SMS send replaces it
     * with a new timer.
     */
    private var mCountDown: CountDownTimer? = null

    /**
     * These views are bound in onViewCreated, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUsernameEdit: EditText
    private lateinit var mPasswordEdit: EditText
    private lateinit var mMobileEdit: EditText
    private lateinit var mSmsCodeEdit: EditText
    private lateinit var mGetSmsCodeBtn: TextView
    private lateinit var mRegisterBtn: LoadingButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabs = view.findViewById<RadioGroup>(R.id.register_tabs)
        val normalLayout = view.findViewById<View>(R.id.normal_reg_layout)
        val mobileLayout = view.findViewById<View>(R.id.mobile_reg_layout)
        val userAgreementCb = view.findViewById<CheckBox>(R.id.user_agreement_cb)

        // Checking the tab before the listener is attached means the listener does not fire for
        // the initial state, so mRegisterScene keeps its default 0, which matches tab_normal.
        tabs.check(R.id.tab_normal)
        tabs.setOnCheckedChangeListener { _, checkedId ->
            mRegisterScene = if (checkedId == R.id.tab_normal) 0 else 1
            // isInvisible uses INVISIBLE rather than GONE, so the hidden layout keeps its space
            // and switching tabs does not shift the views around it.
            normalLayout.isInvisible = mRegisterScene != 0
            mobileLayout.isInvisible = mRegisterScene != 1
        }

        mUsernameEdit = view.findViewById(R.id.edit_username)
        mPasswordEdit = view.findViewById(R.id.edit_password)
        mMobileEdit = view.findViewById(R.id.edit_mobile)
        mSmsCodeEdit = view.findViewById(R.id.edit_sms_code)
        mGetSmsCodeBtn = view.findViewById(R.id.btn_get_sms_code)
        mRegisterBtn = view.findViewById(R.id.register)
        mRegisterBtn.setText("立即注册")
        // The agreement checkbox gates both flows; neither request is sent while it is unchecked.
        mRegisterBtn.setOnClickListener {
            if (!userAgreementCb.isChecked) {
                toast("请先同意《游戏许可及服务协议》")
            } else if (mRegisterScene == 0) {
                normalRegister()
            } else {
                mobileRegister()
            }
        }
        mGetSmsCodeBtn.setOnClickListener { getSmsCode() }

        view.findViewById<View>(R.id.user_agreement)
            .setOnClickListener {
                H5PageActivity.starter(
                    requireActivity(),
                    "https://api.gamesdk.example/Web/xieyi?inApp=-1"
                )
            }

        // The trial button skips registration and hands control to the login service.
        view.findViewById<View>(R.id.trial).setOnClickListener { getLoginService().trial() }
        view.findViewById<View>(R.id.abc_back)
            .setOnClickListener { requireActivity().onBackPressed() }

    }

    /**
     * Runs after onViewCreated in the fragment lifecycle, so the lateinit edit fields are already
     * bound when they are prefilled here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The prefilled values pass normalRegister's length checks as they stand: the username is
        // 12 characters and the password is 6.
        mUsernameEdit.setText(generateRandomUsername())
        mPasswordEdit.setText(generateRandomPwd())
    }

    override fun onDestroyView() {
        // Cancelling before the view goes away stops later onTick or onFinish calls from writing
        // to the button of a destroyed view.
        mCountDown?.cancel()
        super.onDestroyView()
    }

    private fun getSmsCode() {
        val mobile = mMobileEdit.text.toString().trim()
        // An invalid number stops here, before the loading indicator is shown or any request is
        // made.
        if (!validateMobileNum(requireContext(), mobile)) {
            return
        }

        // Every callback path that is not cancelled dismisses this indicator before it branches on
        // the result.
        getLoginService().showLoadIndicator()
        // The mobile number is sent with the scene string "phonelogin".
        httpApi.sendSMSCode(mobile, "phonelogin")
            .superviseCall()
            .enqueue(object : Callback<ApiResponse<Void>> {

                override fun onFailure(call: Call<ApiResponse<Void>>, t: Throwable) {
                    t.printStackTrace()
                    // A cancelled call leaves the UI untouched, including the indicator.
                    if (!call.isCanceled) {
                        getLoginService().dismissLoadIndicator()
                        // 处理错误
                        val error = if (t is SocketTimeoutException) {
                            ApiResult.Error("网络连接超时，请稍后重试")
                        } else {
                            ApiResult.Error("网络连接失败，请稍后重试")
                        }
                        // Each error path in this callback repeats the same branch: code 1039 is
                        // logged as an already-registered number, and the number is passed to
                        // smsLogin(mobile, true) in place of a toast.
                        if (error.code == 1039) {
                            Logger.debug(TAG, "response code=1039，该手机号已注册过")
                            getLoginService().smsLogin(mobile, true)
                        } else {
                            toast(error.error)
                        }
                    }
                }

                override fun onResponse(
                    call: Call<ApiResponse<Void>>,
                    response: Response<ApiResponse<Void>>
                ) {
                    // Returns before the indicator is dismissed, which matches the cancelled case
                    // in onFailure.
                    if (call.isCanceled) {
                        return
                    }
                    getLoginService().dismissLoadIndicator()
                    // 处理结果
                    if (!response.isSuccessful) {
                        val error = ApiResult.Error("服务器不稳定，请稍后重试")
                        if (error.code == 1039) {
                            Logger.debug(TAG, "response code=1039，该手机号已注册过")
                            getLoginService().smsLogin(mobile, true)
                        } else {
                            toast(error.error)
                        }
                        return
                    }

                    // A successful status with no parsed body is treated as a connection failure.
                    val result = response.body()
                    if (result == null) {
                        val error = ApiResult.Error("网络连接失败，请稍后重试")
                        if (error.code == 1039) {
                            Logger.debug(TAG, "response code=1039，该手机号已注册过")
                            getLoginService().smsLogin(mobile, true)
                        } else {
                            toast(error.error)
                        }
                        return
                    }

                    // Only this path builds the error from the server's own code, so the server's
                    // code reaches the 1039 branch here.
                    if (result.code != 0) {
                        val error = ApiResult.Error(result.message, result.code)
                        if (error.code == 1039) {
                            Logger.debug(TAG, "response code=1039，该手机号已注册过")
                            getLoginService().smsLogin(mobile, true)
                        } else {
                            toast(error.error)
                        }
                        return
                    }

                    // Null data is wrapped as ApiResult.Nil and present data as ApiResult.Success.
                    // Either way, the code falls through to the success toast unless the wrapper
                    // is an Error.
                    if (result.data == null) {
                        val ret: ApiResult<Void> = ApiResult.Nil
                        if (ret is ApiResult.Error) {
                            if (ret.code == 1039) {
                                Logger.debug(TAG, "response code=1039，该手机号已注册过")
                                getLoginService().smsLogin(mobile, true)
                            } else {
                                toast(ret.error)
                            }
                            return
                        }
                    } else {
                        val ret: ApiResult<Void> = ApiResult.Success(result.data!!)
                        if (ret is ApiResult.Error) {
                            if (ret.code == 1039) {
                                Logger.debug(TAG, "response code=1039，该手机号已注册过")
                                getLoginService().smsLogin(mobile, true)
                            } else {
                                toast(ret.error)
                            }
                            return
                        }
                    }
                    // On success the user is told the SMS was sent, and the resend button is
                    // locked by the countdown.
                    toast("短信发送成功，请及时查收。")
                    startCountDown()
                }

            })
    }

    private fun startCountDown() {
        // 60秒倒计时
        mCountDown = object : CountDownTimer(60 * 1000L, 1000) {

            override fun onFinish() {
                mGetSmsCodeBtn.setText(R.string.get_sms_code)
                mGetSmsCodeBtn.isEnabled = true
            }

            override fun onTick(ms: Long) {
                // Integer division drops the remainder, so ms = 45300 shows "45s后获取".
                mGetSmsCodeBtn.text = ((ms / 1000).toString() + "s后获取")
            }
        }
        mCountDown?.start()

        // Stays disabled until onFinish restores the label and enables the button, which stops
        // repeated sends during the countdown.
        mGetSmsCodeBtn.isEnabled = false
    }

    /**
     * Both inputs are trimmed before checking, so surrounding spaces do not count toward the
     * length. The checks run in order, empty and then under 6 characters, so "abc12" (5
     * characters) is rejected with the length message.
     */
    private fun normalRegister() {
        val username = mUsernameEdit.text.toString().trim()
        val pwd = mPasswordEdit.text.toString().trim()
        if (username.isEmpty()) {
            toast("请输入用户名！")
            return
        }

        if (username.length < 6) {
            toast("用户名不得小于6位!")
            return
        }

        if (pwd.isEmpty()) {
            toast("请输入密码！")
            return
        }
        if (pwd.length < 6) {
            toast("密码不得小于6位!")
            return
        }

        // The button stays in its loading state until a callback that is not cancelled hides it.
        mRegisterBtn.showLoading()
        // The device MAC address is sent with the credentials.
        httpApi.normalRegister(username, pwd, requireContext().getMacAddress())
            .superviseCall()
            .enqueue(object : Callback<ApiResponse<UserProfile>> {

                override fun onFailure(call: Call<ApiResponse<UserProfile>>, t: Throwable) {
                    t.printStackTrace()
                    if (!call.isCanceled) {
                        mRegisterBtn.hideLoading()
                        // 处理错误
                        val error = if (t is SocketTimeoutException) {
                            ApiResult.Error("网络连接超时，请稍后重试")
                        } else {
                            ApiResult.Error("网络连接失败，请稍后重试")
                        }
                        requireContext().toast(error.error)
                    }
                }

                // The checks run in the same order as in getSmsCode, but each failure only shows a
                // toast and has no 1039 redirect.
                override fun onResponse(
                    call: Call<ApiResponse<UserProfile>>,
                    response: Response<ApiResponse<UserProfile>>
                ) {
                    if (call.isCanceled) {
                        return
                    }
                    mRegisterBtn.hideLoading()
                    // 处理结果
                    if (!response.isSuccessful) {
                        val error = ApiResult.Error("服务器不稳定，请稍后重试")
                        requireContext().toast(error.error)
                        return
                    }

                    val result = response.body()
                    if (result == null) {
                        val error = ApiResult.Error("网络连接失败，请稍后重试")
                        requireContext().toast(error.error)
                        return
                    }

                    if (result.code != 0) {
                        val error = ApiResult.Error(result.message, result.code)
                        requireContext().toast(error.error)
                        return
                    }

                    // Declared without a value so that each branch must assign it before use. On
                    // the null-data branch the method returns unless the wrapper is a Success.
                    val userProfile: UserProfile
                    if (result.data == null) {
                        val ret: ApiResult<UserProfile> = ApiResult.Nil
                        if (ret is ApiResult.Error) {
                            requireContext().toast(ret.error)
                            return
                        }
                        if (ret !is ApiResult.Success) {
                            return
                        }
                        userProfile = ret.data
                    } else {
                        val ret: ApiResult<UserProfile> = ApiResult.Success(result.data!!)
                        if (ret is ApiResult.Error) {
                            requireContext().toast(ret.error)
                            return
                        }
                        userProfile = (ret as ApiResult.Success).data
                    }

                    // The account record pairs the profile with the trimmed password.
                    // onLoginSuccess receives true as its third argument, and newRegister is
                    // called on every successful registration.
                    val account = AccountRecord(userProfile, pwd)
                    getLoginService().onLoginSuccess(userProfile, account, true)
                    getLoginService().newRegister()
                }
            })
    }

    private fun mobileRegister() {
        val mobile = mMobileEdit.text.toString().trim()
        val smsCode = mSmsCodeEdit.text.toString().trim()
        // Both the number and the code must pass their validators before the button shows loading.
        if (!validateMobileNum(requireContext(), mobile)) {
            return
        }
        if (!validateSMSCode(requireContext(), smsCode)) {
            return
        }
        mRegisterBtn.showLoading()
        // This flow calls the mobileLogin endpoint, so one request serves both creating the
        // account and signing in with the SMS code.
        httpApi.mobileLogin(mobile, smsCode, requireContext().getMacAddress())
            .superviseCall()
            .enqueue(object : Callback<ApiResponse<UserProfile>> {

                override fun onFailure(call: Call<ApiResponse<UserProfile>>, t: Throwable) {
                    t.printStackTrace()
                    if (!call.isCanceled) {
                        mRegisterBtn.hideLoading()
                        // 处理错误
                        val error = if (t is SocketTimeoutException) {
                            ApiResult.Error("网络连接超时，请稍后重试")
                        } else {
                            ApiResult.Error("网络连接失败，请稍后重试")
                        }
                        requireContext().toast(error.error)
                    }
                }

                override fun onResponse(
                    call: Call<ApiResponse<UserProfile>>,
                    response: Response<ApiResponse<UserProfile>>
                ) {
                    if (call.isCanceled) {
                        return
                    }
                    mRegisterBtn.hideLoading()
                    // 处理结果
                    if (!response.isSuccessful) {
                        val error = ApiResult.Error("服务器不稳定，请稍后重试")
                        requireContext().toast(error.error)
                        return
                    }

                    val result = response.body()
                    if (result == null) {
                        val error = ApiResult.Error("网络连接失败，请稍后重试")
                        requireContext().toast(error.error)
                        return
                    }

                    if (result.code != 0) {
                        val error = ApiResult.Error(result.message, result.code)
                        requireContext().toast(error.error)
                        return
                    }

                    val userProfile: UserProfile
                    if (result.data == null) {
                        val ret: ApiResult<UserProfile> = ApiResult.Nil
                        if (ret is ApiResult.Error) {
                            requireContext().toast(ret.error)
                            return
                        }
                        if (ret !is ApiResult.Success) {
                            return
                        }
                        userProfile = ret.data

                        // The SMS code takes the place that the normal flow gives to the password
                        // in AccountRecord.
                        val account = AccountRecord(userProfile, smsCode)
                        getLoginService().onLoginSuccess(userProfile, account)

                    } else {
                        val ret: ApiResult<UserProfile> = ApiResult.Success(result.data!!)
                        if (ret is ApiResult.Error) {
                            requireContext().toast(ret.error)
                            return
                        }
                        userProfile = (ret as ApiResult.Success).data

                        val account = AccountRecord(userProfile, smsCode)
                        getLoginService().onLoginSuccess(userProfile, account)
                    }
                    // Unlike the normal flow, newRegister runs only when the profile is flagged as
                    // newly registered or when isFirstLoginGame equals 1.
                    if (userProfile.isNewRegister || userProfile.isFirstLoginGame == 1) {
                        getLoginService().newRegister()
                    }
                }
            })
    }

    /**
     * Builds "xy" followed by ten digits, since 0..9 runs ten times. Each digit is (Math.random()
     * * 10).toInt(), which falls in 0..9, giving a 12-character name such as "xy" plus ten digits.
     */
    private fun generateRandomUsername(): String {
        val builder = StringBuilder()
        builder.append("xy")
        for (i in 0..9) {
            builder.append((Math.random() * 10).toInt())
        }
        return builder.toString()
    }

    /**
     * The range 0..5 appends six digits, each from SecureRandom.nextInt(10) in 0..9. Six
     * characters exactly meets the minimum password length that normalRegister enforces.
     */
    private fun generateRandomPwd(): String {
        // 6 random digits
        val random = SecureRandom()
        val builder = StringBuilder()
        for (i in 0..5) {
            builder.append(random.nextInt(10))
        }
        return builder.toString()
    }

}
