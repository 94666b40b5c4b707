package com.ky.gamesdk.plugin.login

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.ky.gamesdk.internal.AsyncExecutor
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.config.GameConfigLoader
import com.ky.gamesdk.plugin.base.data.AccountRecord
import com.ky.gamesdk.plugin.base.data.AccountRepository
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ktx.requireContext
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.plugin.login.internal.httpApi
import com.ky.gamesdk.util.dp
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the username/password login screen, fills it from saved account records, and sends
 * credentials to the login API. Other entry points (SMS login, register, trial, forgotten
 * password, help) go straight to loginService.
 */
class LoginFragment : BaseLoginFragment() {

    companion object {
        private const val TAG = "LoginFragment"

        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    private lateinit var mUsernameEdit: EditText
    private lateinit var mPasswordEdit: EditText
    private lateinit var mUsernameInput: View
    private lateinit var mLoginBtn: LoadingButton

    /**
     * Saved accounts, loaded once from AccountRepository. showAccountRecords reorders this list in
     * place, and its adapter and click listener read the same instance, so list positions always
     * match rows.
     */
    val mAccountRecords = mutableListOf<AccountRecord>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mUsernameInput = view.findViewById(R.id.username_input)
        mUsernameEdit = view.findViewById(R.id.edit_username)
        mPasswordEdit = view.findViewById(R.id.edit_password)
        mLoginBtn = view.findViewById(R.id.login)
        mLoginBtn.text = "立即登录"
        mLoginBtn.setOnClickListener { startLogin() }
        val forgetPasswordBtn = view.findViewById<View>(R.id.forget_password)
        forgetPasswordBtn.setOnClickListener {
            loginService.startForgetPassword()
        }
        val smsLoginBtn = view.findViewById<View>(R.id.sms_login)
        smsLoginBtn.setOnClickListener {
            loginService.smsLogin()
        }
        val quickRegisterBtn = view.findViewById<View>(R.id.quick_register)
        quickRegisterBtn.setOnClickListener {
            loginService.startRegister()
        }
        val trialBtn = view.findViewById<View>(R.id.trial)
        trialBtn.setOnClickListener {
            loginService.trial()
        }
        val mobileRegisterBtn = view.findViewById<View>(R.id.mobile_register)
        mobileRegisterBtn.setOnClickListener { loginService.startRegister() }

        // On an emulator, quick register and trial are hidden and mobile register is shown
        // instead. The SMS login button is pinned to the parent's right edge to fill the gap.
        if (PluginHostCompat.isEmulator) {
            quickRegisterBtn.visibility = View.GONE
            trialBtn.visibility = View.GONE
            mobileRegisterBtn.visibility = View.VISIBLE
            val paramsSMSLoginBtn = smsLoginBtn.layoutParams as RelativeLayout.LayoutParams
            paramsSMSLoginBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            smsLoginBtn.layoutParams = paramsSMSLoginBtn
        }
        val arrowBtn = view.findViewById<View>(R.id.account_records)
        arrowBtn.setOnClickListener {
            showAccountRecords()
        }

        val loginHelpBtn = view.findViewById<View>(R.id.login_help)
        // The help button shows only when serviceConfig.enabled equals 1. A missing game config or
        // service config evaluates to null and hides it.
        val serviceConfig = GameConfigLoader.getGameConfig()?.serviceConfig
        loginHelpBtn.visibility = if (serviceConfig?.enabled == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        loginHelpBtn.setOnClickListener {
            loginService.startLoginHelp()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The empty check keeps a second onActivityCreated on this instance from appending the
        // repository's records again.
        if (mAccountRecords.isEmpty()) {
            // The repository is read on the IO thread. The list and the EditTexts are changed only
            // in the nested UI-thread block, so mAccountRecords is only written on the UI thread.
            AsyncExecutor.runOnIoThread {
                val accountRecords = AccountRepository.getInstance().accountRecords
                AsyncExecutor.runOnUiThread {
                    mAccountRecords.addAll(accountRecords)
                    if (mAccountRecords.isNotEmpty()) {
                        // The first record fills both fields. After a popup has reordered the
                        // list, that is the account last matched there.
                        val accountRecord = mAccountRecords[0]
                        mUsernameEdit.setText(accountRecord.username)
                        mPasswordEdit.setText(accountRecord.pwd)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when there are no saved accounts, so the arrow is inert until the async load
     * has added records.
     */
    private fun showAccountRecords() {
        if (mAccountRecords.isEmpty()) return

        val size = mAccountRecords.size
        // With fewer than 5 records the popup wraps its content. With 5 or more it is capped at
        // 300dp and the list scrolls; for example, 3 records wrap and 7 records get 300dp.
        val h = if (size < 5) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            300.dp
        }
        val popupWindow = PopupWindow(268.dp, h)
        val contentView = requireActivity().layoutInflater.inflate(R.layout.popup_account_records, null)
        val listView = contentView.findViewById<ListView>(R.id.list_view)
        val username = mUsernameEdit.text.toString().trim()
        // Scans every record without breaking out, so if usernames repeat, the last matching index
        // wins. It stays -1 when nothing matches the trimmed input.
        var currentUserIndex = -1
        for (i in mAccountRecords.indices) {
            val accountRecord = mAccountRecords[i]
            if (accountRecord.username == username) {
                currentUserIndex = i
            }
        }
        // Moves the matching record to the front. For example, [a, b, c] with "c" typed becomes
        // [c, a, b]. The change is made to the field itself, so it carries over to later popups.
        if (currentUserIndex >= 0 && mAccountRecords.size > currentUserIndex) {
            val currentRecord = mAccountRecords.removeAt(currentUserIndex)
            mAccountRecords.add(0, currentRecord)
        }
        listView.adapter = AccountRecordsAdapter(mAccountRecords)
        // position indexes the reordered mAccountRecords, which is the list the adapter was given.
        // Picking a row fills both fields and closes the popup.
        listView.setOnItemClickListener { parent, view, position, id ->
            val accountRecord = mAccountRecords[position]
            mUsernameEdit.setText(accountRecord.username)
            mPasswordEdit.setText(accountRecord.pwd)
            popupWindow.dismiss()
        }
        popupWindow.contentView = contentView
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_popup_account_records))
        // Together with isFocusable, this lets a touch outside the popup dismiss it.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // Elevation is set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.elevation = 3.dp.toFloat()
        }
        // Drops below the username input, 16dp in from the left. The vertical offset of 8 is in
        // raw pixels, not dp.
        popupWindow.showAsDropDown(mUsernameInput, 16.dp, 8)
    }

    /**
     * Both fields are trimmed before use. An empty username is reported before the password is
     * checked, and either case returns before any spinner or network call.
     */
    private fun startLogin() {
        val username = mUsernameEdit.text.toString().trim()
        if (username.isEmpty()) {
            toast("请输入用户名")
            return
        }
        val password = mPasswordEdit.text.toString().trim()
        if (password.isEmpty()) {
            toast("请输入密码")
            return
        }
        // Every callback path that is not cancelled calls hideLoading before it reports anything.
        mLoginBtn.showLoading()

        // The response is checked in order: transport failure, non-2xx HTTP status, null body,
        // non-zero body code, then data. Each error step shows the ForbiddenLoginAlertDialog when
        // the code is 1503 and a toast otherwise.
        superviseCall(httpApi.login(username, password)).enqueue(object : Callback<ApiResponse<UserProfile>> {

            override fun onFailure(call: Call<ApiResponse<UserProfile>>, t: Throwable) {
                t.printStackTrace()
                // A cancelled call returns without touching the button or showing a message.
                if (call.isCanceled) {
                    return
                }
                mLoginBtn.hideLoading()
                // A SocketTimeoutException gets its own message; every other throwable gets the
                // generic network message.
                val error = ApiResult.Error(if (t is SocketTimeoutException) "网络连接超时，请稍后重试" else "网络连接失败，请稍后重试")
                if (error.code != 1503) {
                    toast(error.error)
                } else {
                    ForbiddenLoginAlertDialog.newInstance(error.error).show(requireActivity().supportFragmentManager)
                }
            }

            override fun onResponse(call: Call<ApiResponse<UserProfile>>, response: Response<ApiResponse<UserProfile>>) {
                if (call.isCanceled) {
                    return
                }
                mLoginBtn.hideLoading()
                if (!response.isSuccessful) {
                    val error = ApiResult.Error("服务器不稳定，请稍后重试")
                    if (error.code != 1503) {
                        toast(error.error)
                    } else {
                        ForbiddenLoginAlertDialog.newInstance(error.error).show(requireActivity().supportFragmentManager)
                    }
                    return
                }
                val body = response.body()
                if (body == null) {
                    val error = ApiResult.Error("网络连接失败，请稍后重试")
                    if (error.code != 1503) {
                        toast(error.error)
                    } else {
                        ForbiddenLoginAlertDialog.newInstance(error.error).show(requireActivity().supportFragmentManager)
                    }
                    return
                }
                // A body code of 0 counts as success. Any other code passes the server's message
                // and code into ApiResult.Error, so a server code of 1503 opens the dialog.
                if (body.code != 0) {
                    val error = ApiResult.Error(body.message, body.code)
                    if (error.code != 1503) {
                        toast(error.error)
                    } else {
                        ForbiddenLoginAlertDialog.newInstance(error.error).show(requireActivity().supportFragmentManager)
                    }
                    return
                }
                // Success with null data becomes ApiResult.Nil, which shows nothing; the spinner
                // is already hidden at this point.
                val result: ApiResult<UserProfile> = body.data?.let {
                    ApiResult.Success(data = it)
                } ?: ApiResult.Nil
                when (result) {
                    is ApiResult.Success -> {
                        val userProfile = result.data
                        // The record keeps the trimmed password as typed, and
                        // loginService.onLoginSuccess receives it with the profile.
                        val accountRecord = AccountRecord(userProfile, password)
                        loginService.onLoginSuccess(userProfile, accountRecord)
                        // onLoginSuccess runs first; newRegister is then called as well when
                        // isFirstLoginGame equals 1.
                        if (userProfile.isFirstLoginGame == 1) {
                            loginService.newRegister()
                        }
                    }
                    is ApiResult.Error -> {
                        if (result.code != 1503) {
                            toast(result.error)
                        } else {
                            ForbiddenLoginAlertDialog.newInstance(result.error).show(requireActivity().supportFragmentManager)
                        }
                    }
                    is ApiResult.Nil -> {}
                }
            }
        })
    }
}
