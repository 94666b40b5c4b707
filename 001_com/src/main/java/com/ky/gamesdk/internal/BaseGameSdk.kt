/*
 * Supplies the shared behaviour for a concrete SDK implementation. It stores the context given to
 * initialize and keeps the logged-in user and the main activity. It forwards login, logout, pay,
 * exit and real-name events to ServiceRegistry, StatsTracker and LogoutAwareObservable. Subclasses
 * override the lifecycle hooks and must call super on the @CallSuper ones, or the user holder and
 * the registry fall out of step. initialize must run before context or channelId is read, and the
 * launch and activity hooks are empty defaults.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.content.Context
import android.support.annotation.CallSuper
import com.ky.gamesdk.PayRequest
import com.ky.gamesdk.RoleInfo
import com.ky.gamesdk.UserInfo
import com.ky.gamesdk.internal.stats.StatsTracker
import com.ky.gamesdk.util.ChannelUtils
import com.ky.gamesdk.util.Logger

internal abstract class BaseGameSdk : GameSdkApi, Host {

    companion object {
        private const val TAG = "ValmeLorGameSdk"
    }

    /**
     * Set only by initialize; reading context before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context

    override val context: Context
        get() = mContext

    override val appId: Int
        get() = GameConfig.appId

    override val appKey: String
        get() = GameConfig.appKey

    /**
     * Recomputed from the context on every read, so it also needs initialize to have run first.
     */
    override val channelId: String
        get() = ChannelUtils.getChannel(context)

    private val loginUserHolder = LoginUserHolder()
    override val loginUser: UserInfo?
        get() = loginUserHolder.get()

    /**
     * Keeps the last activity passed to onMainActivityCreate, held weakly, so a recreated main
     * activity replaces it and a collected one reads back as null.
     */
    private val mainActivityHolder = WeakActivityHolder()
    override val mainActivity: Activity?
        get() = mainActivityHolder.get()

    @CallSuper
    override fun initialize(context: Context) {
        this.mContext = context
    }

    @CallSuper
    override fun logout() {
        Logger.debug(TAG, "logout.")
        loginUserHolder.clear()
        LogoutAwareObservable.onLogout()
        ServiceRegistry.onLogout()
    }

    @CallSuper
    override fun onExitGame() {
        StatsTracker.onExit()
        ServiceRegistry.onExit()
    }

    @CallSuper
    override fun onLoginFailed() {
        ServiceRegistry.onLoginFailed()
    }

    @CallSuper
    override fun onLoginSuccess(userInfo: UserInfo) {
        loginUserHolder.set(userInfo)
        ServiceRegistry.onLoginSuccess(userInfo)
    }

    @CallSuper
    override fun onLogout() {
        Logger.debug(TAG, "Implementation layer call logout.")
        loginUserHolder.clear()
        ServiceRegistry.onLogout()
    }

    @CallSuper
    override fun onMainActivityCreate(activity: Activity) {
        mainActivityHolder.set(activity)
    }

    @CallSuper
    override fun onNewRegisterUser() {
        StatsTracker.onRegister()
    }

    @CallSuper
    override fun onPayFailed(message: String) {
        ServiceRegistry.onPayFailed(message)
    }

    @CallSuper
    override fun onPaySuccess(payAmount: Int) {
        ServiceRegistry.onPaySuccess()
        // With no logged-in user the register time falls back to 0 before it is passed to
        // StatsTracker.
        val registerTime = loginUserHolder.get()?.registerTime ?: 0
        StatsTracker.onPayed(payAmount, registerTime)
    }

    @CallSuper
    override fun onRealnameAuthSuccess(age: Int, cancelable: Boolean) {
        // Does nothing when no user is logged in; otherwise marks that user as authenticated with
        // the given age, and tells ServiceRegistry only when cancelable is true.
        loginUserHolder.get()?.apply {
            isRealnameAuth = true
            this.age = age
            if (cancelable) {
                ServiceRegistry.onRealnameAuthSuccess(age)
            }
        }
    }

    @CallSuper
    override fun reportRoleInfo(roleInfo: RoleInfo) {
        StatsTracker.onRoleLevelUp(roleInfo.level)
    }

    override fun requestPermissions(activity: Activity) {
        PermissionHelper.request(activity)
    }

    override fun attachBaseContext(base: Context) {
    }

    override fun handleExitGame() {
    }

    override fun launchLogin() {
    }

    override fun launchPay(payRequest: PayRequest) {
    }

    override fun launchRealnameAuth() {
    }

    override fun onMainActivityPause() {
    }

    override fun onMainActivityResume() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }
}
