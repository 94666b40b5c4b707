/*
 * Shows the saved account's name with a spinning loader, then after a 2-second delay sends an
 * auto-login request with the stored uid, session id and the device's getImei value. The delay is
 * a Runnable posted on a Handler. onActivityCreated schedules it, onPause cancels it and sets
 * mCallPaused, and onResume reschedules it when that flag is set. The switch-account button
 * cancels it and hands off to startOneLogin. Each failure goes through the same branch logic and
 * ends in startLogin, while a response with data goes to onAutoLoginSuccess unless the fragment is
 * paused.
 */
package com.ky.gamesdk.plugin.login

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.animation.LinearOutSlowInInterpolator
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.login.internal.httpApi
import com.ky.gamesdk.util.getImei
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AutoLoginFragment : BaseLoginFragment() {

    companion object {
        private const val TAG = "AutoLoginFragment"

        private const val KEY_UID = "uid"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_USERNAME = "username"

        /**
         * Must be used to create the fragment: onCreate reads these three keys and asserts each is
         * non-null, so a missing key throws there.
         */
        fun newInstance(uid: String, sessionId: String, username: String): AutoLoginFragment {
            val args = Bundle()
            args.putString(KEY_UID, uid)
            args.putString(KEY_SESSION_ID, sessionId)
            args.putString(KEY_USERNAME, username)

            val fragment = AutoLoginFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The no-arg Handler is tied to the looper of the thread that builds the fragment, so
     * mDelayLogin runs and enqueues the request on that thread.
     */
    private val mHandler = Handler()
    private val mDelayLogin = Runnable {
        autoLogin()
    }
    private lateinit var mUid: String
    private lateinit var mSessionId: String
    private lateinit var mUsername: String
    /**
     * True between onPause and the next onResume. It tells onResume to reschedule the delayed
     * login, and it makes a success response that arrives meanwhile be dropped.
     */
    private var mCallPaused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments the lateinit fields stay unset, and the first read, in onViewCreated,
        // throws UninitializedPropertyAccessException.
        if (null != arguments) {
            mUid = arguments!!.getString(KEY_UID)!!
            mSessionId = arguments!!.getString(KEY_SESSION_ID)!!
            mUsername = arguments!!.getString(KEY_USERNAME)!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_auto_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.username).text = "账号：${mUsername}"
        val loading = view.findViewById<View>(R.id.loading)
        // Pivots at the view's centre (0.5 of its own width and height) and makes one full turn
        // every 1500 ms, repeated without end.
        val animation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.apply {
            repeatCount = Animation.INFINITE
            duration = 1500
            interpolator = LinearOutSlowInInterpolator()
            loading!!.animation = this
            start()
        }

        view.findViewById<View>(R.id.switch_account).setOnClickListener {
            // Cancels only the pending delayed run; a request already enqueued still completes and
            // its callback still runs.
            mHandler.removeCallbacks(mDelayLogin)
            getLoginService().startOneLogin()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The first post happens here, before onResume. mCallPaused starts false, so the first
        // onResume adds no second post.
        mHandler.postDelayed(mDelayLogin, 2000)
    }

    override fun onResume() {
        super.onResume()

        // Example: paused at 1.5 s, before the run fires. onPause removed it, so on return the
        // full 2 s wait starts over and the login is sent once.
        if (mCallPaused) {
            mHandler.postDelayed(mDelayLogin, 2000)
            mCallPaused = false
        }
    }

    override fun onPause() {
        super.onPause()

        mHandler.removeCallbacks(mDelayLogin)
        mCallPaused = true
    }

    /**
     * A request sent before a pause keeps running, and after resume the rescheduled run sends
     * another one.
     */
    private fun autoLogin() {
        httpApi.autoLogin(mUid, mSessionId, getImei(PluginHostCompat.context))
            .superviseCall()
            .enqueue(object : Callback<ApiResponse<UserProfile>> {
                override fun onFailure(call: Call<ApiResponse<UserProfile>>, tr: Throwable) {
                    tr.printStackTrace()

                    // A cancelled call shows nothing and does not restart login.
                    if (call.isCanceled) {
                        return
                    }

                    // The message depends on the exception: a SocketTimeoutException gets the
                    // timeout text, and anything else gets the generic connection text.
                    val error =
                        ApiResult.Error(
                            if (tr is SocketTimeoutException) "网络连接超时，请稍后重试" else "网络连接失败，请稍后重试"
                        )
                    // Shared error handling, repeated in each failure path. The 1503 branch calls
                    // startLogin itself and shows ForbiddenLoginAlertDialog, and the check below
                    // calls startLogin in every other case, so startLogin runs exactly once per
                    // error.
                    when {
                        error.error == "未登录" -> toast("登录已失效，请重新登录")
                        error.code == 1503 -> {
                            getLoginService().startLogin()

                            val dialog = ForbiddenLoginAlertDialog.newInstance(error.error)
                            dialog.show(requireActivity().supportFragmentManager)
                        }
                        else -> toast(error.error)
                    }
                    if ((error.error == "未登录") || (error.code != 1503)) {
                        getLoginService().startLogin()
                    }
                }

                override fun onResponse(
                    call: Call<ApiResponse<UserProfile>>,
                    resp: Response<ApiResponse<UserProfile>>
                ) {
                    if (call.isCanceled) {
                        return
                    }

                    // A non-2xx HTTP status is handled as a server error, with no code taken from
                    // the body.
                    if (!resp.isSuccessful) {
                        val error =
                            ApiResult.Error("服务器不稳定，请稍后重试")
                        when {
                            error.error == "未登录" -> toast("登录已失效，请重新登录")
                            error.code == 1503 -> {
                                getLoginService().startLogin()

                                val dialog = ForbiddenLoginAlertDialog.newInstance(error.error)
                                dialog.show(requireActivity().supportFragmentManager)
                            }
                            else -> toast(error.error)
                        }
                        if ((error.error == "未登录") || (error.code != 1503)) {
                            getLoginService().startLogin()
                        }
                        return
                    }
                    // A 2xx response with an empty body is handled the same way as a connection
                    // failure.
                    val body =
                        resp.body() ?: run {
                            val error =
                                ApiResult.Error("网络连接失败，请稍后重试")
                            when {
                                error.error == "未登录" -> toast("登录已失效，请重新登录")
                                error.code == 1503 -> {
                                    getLoginService().startLogin()

                                    val dialog = ForbiddenLoginAlertDialog.newInstance(error.error)
                                    dialog.show(requireActivity().supportFragmentManager)
                                }
                                else -> toast(error.error)
                            }
                            if ((error.error == "未登录") || (error.code != 1503)) {
                                getLoginService().startLogin()
                            }
                            return
                        }
                    // A nonzero code in the body sends its message and code through the shared
                    // handling, so code 1503 shows the forbidden dialog with the server's message.
                    if (body.code != 0) {
                        val error =
                            ApiResult.Error(body.message, body.code)
                        when {
                            error.error == "未登录" -> toast("登录已失效，请重新登录")
                            error.code == 1503 -> {
                                getLoginService().startLogin()

                                val dialog = ForbiddenLoginAlertDialog.newInstance(error.error)
                                dialog.show(requireActivity().supportFragmentManager)
                            }
                            else -> toast(error.error)
                        }
                        if ((error.error == "未登录") || (error.code != 1503)) {
                            getLoginService().startLogin()
                        }
                        return
                    }

                    // Data present becomes Success; null data becomes Nil, which only restarts
                    // login and shows no message.
                    when (val result =
                        body.data?.let { ApiResult.Success(it) } ?: ApiResult.Nil) {
                        is ApiResult.Error -> {
                            when {
                                result.error == "未登录" -> toast("登录已失效，请重新登录")
                                result.code == 1503 -> {
                                    getLoginService().startLogin()

                                    val dialog = ForbiddenLoginAlertDialog
                                        .newInstance(result.error)
                                    dialog.show(requireActivity().supportFragmentManager)
                                }
                                else -> toast(result.error)
                            }
                            if ((result.error == "未登录") || (result.code != 1503)) {
                                getLoginService().startLogin()
                            }
                        }
                        is ApiResult.Success -> {
                            // The result is dropped while paused. onResume reschedules and sends a
                            // fresh request, and that response is handled instead. The failure
                            // paths above do not check this flag.
                            if (mCallPaused) {
                                return
                            }

                            val data = result.data
                            getLoginService().onAutoLoginSuccess(data)
                            // newRegister follows onAutoLoginSuccess only when the flag equals
                            // exactly 1.
                            if (data.isFirstLoginGame == 1) {
                                getLoginService().newRegister()
                            }
                        }
                        is ApiResult.Nil -> getLoginService().startLogin()
                    }
                }
            })
    }
}
