/*
 * Runs the SDK login flow in one activity that swaps fragments in a single container and, after a
 * successful login, plays a short success animation before reporting to the host. onCreate blocks
 * a second instance through a companion flag, builds the presenter, and on a fresh start either
 * runs auto-login on an IO thread or shows account login. Fragments drive the flow through the
 * LoginService methods, and the presenter answers through the LoginContract.View callbacks. The
 * trial, one-login and auto-login success callbacks all go through onLoginSuccess, which caches
 * the profile, saves the records and starts the animation. The animation's end callback reads the
 * cached profile back, tells the host of success or failure, and finishes.
 */
package com.ky.gamesdk.plugin.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.ky.gamesdk.UserInfo
import com.ky.gamesdk.internal.AsyncExecutor
import com.ky.gamesdk.plugin.base.PluginCache
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.animation.LinearOutSlowInInterpolator
import com.ky.gamesdk.plugin.base.cardview.CardView
import com.ky.gamesdk.plugin.base.data.AccountRecord
import com.ky.gamesdk.plugin.base.data.AccountRepository
import com.ky.gamesdk.plugin.base.data.LoginRecord
import com.ky.gamesdk.plugin.base.ktx.replaceFragment
import com.ky.gamesdk.plugin.base.service.HeartbeatService
import com.ky.gamesdk.plugin.base.ui.BaseActivity
import com.ky.gamesdk.plugin.base.ui.LoadIndicatorDialog
import com.ky.gamesdk.plugin.base.widget.KeyBoard
import com.ky.gamesdk.plugin.floater.FloaterImpl
import com.ky.gamesdk.plugin.login.remind.handlingLoggedInRemind
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.Preferences
import com.ky.gamesdk.util.dp

class LoginActivity : BaseActivity(), LoginService, LoginContract.View,
        LoadIndicatorDialog.OnCancelListener {

    private lateinit var mRoot: View
    private lateinit var mMainContainer: View
    private lateinit var mLoginSuccessContainer: CardView
    private lateinit var mLoginAccount: TextView
    private var mLoginSuccessAnimator: Animator? = null
    /**
     * Set in onAnimationCancel so that onAnimationEnd, which also fires after a cancel, does not
     * report success.
     */
    private var mLoginSuccessAnimatorCanceled = false

    private lateinit var mPresenter: LoginContract.Presenter
    /**
     * Created lazily by getOneLoginService and then reused, so its result listener is the one
     * built on the first call.
     */
    private var mOneLoginService: OneLoginService? = null

    // -- Lifecycle Start

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isShowing is shared by all instances; a second launch finishes here before mPresenter is
        // set, and onDestroy relies on that to leave the flag alone.
        if (isShowing) {
            finish()
            return
        }
        isShowing = true
        setContentView(R.layout.activity_login)
        mRoot = findViewById(R.id.login_view_root)
        mMainContainer = findViewById(CONTAINER_ID)
        mLoginSuccessContainer = findViewById(R.id.login_success_container)
        mLoginSuccessContainer.setCardBackgroundColor(Color.WHITE)
        mLoginAccount = findViewById(R.id.login_account)

        mPresenter = LoginPresenter(this)

        // 开始登录过程: 开启自动登录时自动登录, 否则显示账号登录界面
        if (savedInstanceState == null) {
            // Runs only on a fresh start, because after recreation the fragment manager restores
            // the current screen; auto-login is on when the key is absent.
            if (Preferences.getBoolean("AUTO_LOGIN_ENABLED", true)) {
                startAutoLogin()
            } else {
                showLogin()
            }
        }

        listenKeyboardStateChanged()
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLoginSuccessAnimator?.let {
                // Animator pause and resume exist only from API 19, hence the KITKAT check; this
                // continues a success animation paused in onPause.
                if (it.isPaused) {
                    it.resume()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground drops any pending presenter call and removes the load indicator.
        mPresenter.cancelCall()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLoginSuccessAnimator?.let {
                if (it.isRunning) {
                    it.pause()
                }
            }
        }
        dismissLoadIndicator()
    }

    override fun onDestroy() {
        // mKeyBoard stays null in landscape, hence the safe call.
        mKeyBoard?.unbind()
        super.onDestroy()
        // A duplicate that finished in onCreate leaves the flag to the screen that shows
        if (::mPresenter.isInitialized) isShowing = false
    }

    override fun onBackPressed() = handleBackPressed()

    // -- Lifecycle End

    // -- LoginService Start

    override fun startRegister() {
        showRegister()
    }

    override fun startLogin() = showLogin()

    override fun startLoginHelp() = replaceFragment(
            CONTAINER_ID,
            LoginHelperFragment.newInstance(),
            addToBackStack = true
    )

    override fun smsLogin(mobile: String?, getSmsCodeNow: Boolean) {
        replaceFragment(
                CONTAINER_ID,
                PhoneLoginFragment.newInstance(mobile, getSmsCodeNow),
                addToBackStack = true
        )
    }

    /**
     * Passes true, so a missing or invalid pre-fetch, or a failed result, falls back to account
     * login rather than register or reporting failure.
     */
    override fun startOneLogin() = showOneLogin(true)

    override fun trial() = mPresenter.trial()

    override fun startForgetPassword() = replaceFragment(
            CONTAINER_ID,
            ForgetPwdFragment.newInstance(),
            addToBackStack = true
    )

    override fun newRegister() = mPresenter.newRegister()

    // -- LoginService End

    // -- Contract.View Start

    override fun onTrialLoginSuccess(
            userProfile: UserProfile,
            accountRecord: AccountRecord
    ) = onLoginSuccess(userProfile, accountRecord, true)

    /**
     * The one-login auth screen is closed first, then the user is sent to registration.
     */
    override fun onOneLoginError() {
        getOneLoginService().closeAuthActivity()
        showRegister()
    }

    override fun onOneLoginSuccess(
            userProfile: UserProfile,
            accountRecord: AccountRecord
    ) {
        getOneLoginService().closeAuthActivity()
        onLoginSuccess(userProfile, accountRecord, false)
        getOneLoginService().preGetToken()
    }

    /**
     * Auto-login has no account record, so null is saved as the account and no screenshot is made.
     */
    override fun onAutoLoginSuccess(userProfile: UserProfile) = onLoginSuccess(
            userProfile,
            null,
            createScreenshot = false
    )

    override fun onLoginSuccess(
            userProfile: UserProfile,
            accountRecord: AccountRecord?,
            createScreenshot: Boolean
    ) {
        // Cached before the animation starts; callHostLoginSuccess reads it back when the
        // animation ends and reports failure if it is gone.
        PluginCache.putUserProfile(userProfile)

        val loginRecord = LoginRecord(userProfile)
        mPresenter.saveAccountAndLoginRecord(accountRecord, loginRecord)

        mMainContainer.visibility = View.GONE
        mLoginSuccessContainer.visibility = View.VISIBLE
        mLoginAccount.text = userProfile.username

        startLoginSuccessAnim()

        // Only trial login passes true here; a null record skips the screenshot even then.
        if (createScreenshot && accountRecord != null) {
            createAccountScreenshot(this, accountRecord.username, accountRecord.pwd)
        }
    }

    override fun showLoadIndicator() {
        val dialog = LoadIndicatorDialog.newInstance()
        dialog.show(supportFragmentManager)
    }

    override fun dismissLoadIndicator() {
        val loadIndicatorDialog = supportFragmentManager.findFragmentByTag(
                "LoadIndicatorDialog"
        )
        loadIndicatorDialog?.let {
            // Does nothing when no indicator is found; commitAllowingStateLoss lets the removal
            // run even after state was saved, where commit would throw.
            supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
        }
    }

    // -- Contract.View End

    // -- LoadIndicatorDialog.OnCancelListener Start

    override fun onCancel(dialog: DialogInterface) {
        mPresenter.cancelCall()
    }

    // -- LoadIndicatorDialog.OnCancelListener End

    private fun startLoginSuccessAnim() {
        // Slides the success card from its place up by 56dp over 1500 ms, slowing down toward the
        // end.
        mLoginSuccessAnimator = ObjectAnimator.ofFloat(
                mLoginSuccessContainer,
                "translationY",
                0f,
                (-56).dp.toFloat()
        ).setDuration(1500)
        mLoginSuccessAnimator!!.interpolator = LinearOutSlowInInterpolator()
        mLoginSuccessAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Reset on each start so that a cancel from an earlier run does not block this
                // one.
                mLoginSuccessAnimatorCanceled = false
            }

            override fun onAnimationCancel(animation: Animator) {
                mLoginSuccessAnimatorCanceled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // The card is hidden whether the animation ended or was cancelled; the host is
                // only told on a full run.
                mLoginSuccessContainer.visibility = View.GONE
                // 登录成功, 通知 SDK
                if (!mLoginSuccessAnimatorCanceled) {
                    callHostLoginSuccess()
                }
            }
        })
        mLoginSuccessAnimator!!.start()
    }

    private fun callHostLoginSuccess() {
        // 回调登录成功
        val userProfile = PluginCache.getUserProfileOrNull()
        // A missing profile is reported to the host as a failed login.
        if (userProfile == null) {
            PluginHostCompat.onLoginFailed()
            finish()
        } else {
            val userInfo = UserInfo(
                    userProfile.userId,
                    userProfile.sessionId,
                    userProfile.isRealnameAuth,
                    userProfile.age,
                    userProfile.registerTime
            )
            val floaterImpl = FloaterImpl.getInstance()
            // The floater is set on the host and enabled before the host hears of the login.
            PluginHostCompat.floaterImpl = floaterImpl
            Preferences.putBoolean("FLOATER_ENABLED", true)
            PluginHostCompat.onLoginSuccess(userInfo)

            HeartbeatService.starter(PluginHostCompat.context)

            // 登陆提醒
            handlingLoggedInRemind(this, userProfile)

            // Finishing last lets onDestroy clear isShowing for the next login.
            finish()
        }
    }

    /**
     * fromAutoLogin is captured only when the service is first created; later calls with another
     * value reuse the first listener.
     */
    private fun getOneLoginService(fromAutoLogin: Boolean = false): OneLoginService {
        if (mOneLoginService == null) {
            mOneLoginService = OneLoginService()
            mOneLoginService!!.setOneLoginResultListener(
                    object : OneLoginService.OneLoginResultListener {
                        override fun onResult(result: OneLoginResult) {
                            Logger.debug(TAG, "onResult: $result")
                            if (result.isSuccess()) {
                                // The presenter answers through onOneLoginSuccess or
                                // onOneLoginError.
                                mPresenter.oneLogin(result)
                            } else {
                                Logger.debug(TAG, "onResult errorCode = ${result.errorCode}")
                                // From auto-login a failure falls back to account login; otherwise
                                // the host is told of the failure and the activity closes.
                                if (fromAutoLogin) {
                                    showLogin()
                                } else {
                                    finishAndDispatchLoginFailed()
                                }
                            }
                        }

                        override fun onCustomViewClick() {
                            // 异步检测是否有账号, 如果有账号, 切换为账号登录, 没有则切换为注册
                            AsyncExecutor.runOnIoThread {
                                val accountRecords = AccountRepository.getInstance()
                                        .accountRecords
                                AsyncExecutor.runOnUiThread {
                                    if (accountRecords.isEmpty()) {
                                        showRegister(false)
                                    } else {
                                        showLogin()
                                    }
                                }
                            }
                        }
                    }
            )
        }
        return mOneLoginService!!
    }

    internal fun showOneLogin(fromAutoLogin: Boolean = false) {
        // Both calls return the same service instance, so the listener is built only once.
        if (getOneLoginService(fromAutoLogin).isPreGetTokenResultValidate()) {
            getOneLoginService(fromAutoLogin).requestToken(this)
        } else {
            Logger.debug(TAG, "预取号失败或无效")
            // With fromAutoLogin true, account login is shown; otherwise register replaces the
            // screen without a back stack entry.
            if (fromAutoLogin) {
                showLogin()
            } else {
                showRegister(addToBackStack = false)
            }
        }
    }

    // 模拟器使用手机号注册, 否则使用普通注册
    internal fun showRegister(addToBackStack: Boolean = true) {
        val fragment = if (PluginHostCompat.isEmulator) {
            MobileRegisterFragment.newInstance()
        } else {
            RegisterFragment.newInstance()
        }
        // Back stack entry is added unless told otherwise, so back returns to the previous screen.
        replaceFragment(CONTAINER_ID, fragment, addToBackStack)
    }

    internal fun showLogin() = replaceFragment(
            CONTAINER_ID,
            LoginFragment.newInstance(),
            addToBackStack = true
    )

    internal fun showAutoLogin(loginRecord: LoginRecord) {
        // No addToBackStack argument is passed, so the extension's default applies.
        replaceFragment(
                CONTAINER_ID,
                AutoLoginFragment.newInstance(
                        loginRecord.uid, loginRecord.sessionId, loginRecord.username
                )
        )
    }

    private fun handleBackPressed() {
        val entryCount = supportFragmentManager.backStackEntryCount
        val f = supportFragmentManager.findFragmentById(CONTAINER_ID)

        // Example: register shown without a back stack entry after a failed pre-fetch gives a
        // count of 0, so back opens account login instead of closing.
        if (entryCount == 0 &&
                (f is RegisterFragment || f is MobileRegisterFragment)) {
            showLogin()
        } else if (entryCount > 1) {
            super.onBackPressed()
        }
    }

    internal fun finishAndDispatchLoginFailed() {
        // The host is told of the failure before the activity closes; onDestroy then clears
        // isShowing.
        PluginHostCompat.onLoginFailed()
        finish()
    }

    // -- Private fields & methods Start

    // 监听键盘状态改变
    private var mKeyBoard: KeyBoard? = null

    private fun listenKeyboardStateChanged() {
        // 横屏不需要设置布局高度
        val orientation = resources.configuration.orientation
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            return
        }

        // Both listeners set the root view's height to the reported value and request a new
        // layout.
        mKeyBoard = KeyBoard.bind(this, object : KeyBoard.KeyboardListener {
            override fun onHeightChanged(height: Int) {
                mRoot.layoutParams.height = height
                mRoot.requestLayout()
            }
        }, object : KeyBoard.KeyboardListener {
            override fun onHeightChanged(height: Int) {
                mRoot.layoutParams.height = height
                mRoot.requestLayout()
            }
        })
    }

    // -- Private fields & methods End

    // -- Auto Login Start

    private fun startAutoLogin() = AsyncExecutor.runOnIoThread(StartAutoLoginTask(this))

    // -- Auto Login End

    companion object {
        private const val TAG = "LoginActivity"
        private val CONTAINER_ID = R.id.main_container
        // Process-wide flag: true from the first instance's onCreate until that instance is
        // destroyed.
        private var isShowing = false
    }
}
