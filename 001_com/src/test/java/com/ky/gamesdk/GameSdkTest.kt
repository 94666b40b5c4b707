/*
 * Robolectric tests of the SDK as the game sees it through GameSdk and as plugins see it through
 * the host from PluginHostFactory. They check app startup, that events reach only the last
 * registered receiver, which plugin screens the launch calls start, the stats fan-out, the
 * permission request, the floater and the main-thread check. The host, the receiver and the login
 * user live in process-wide singletons, so each test ends logged out with no receiver.
 */
package com.ky.gamesdk

import android.Manifest.permission.*
import android.app.Activity
import android.content.Intent
import android.content.pm.PermissionInfo
import com.ky.gamesdk.internal.ApiLocator
import com.ky.gamesdk.internal.AppContextHolder
import com.ky.gamesdk.internal.CrashHandler
import com.ky.gamesdk.internal.GameConfig
import com.ky.gamesdk.internal.LogoutAwareObservable
import com.ky.gamesdk.internal.SdkConstants
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.internal.plugin.PluginChecks
import com.ky.gamesdk.internal.plugin.PluginHostFactory
import com.ky.gamesdk.internal.stats.EventStats
import com.melvovio.civilization.MyApplication
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.SdkServer
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class GameSdkTest {

    companion object {
        @JvmStatic @BeforeClass fun server() { SdkServer.start() }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Each access uses a fresh factory, yet create returns the same object that ApiLocator holds,
     * as startsThroughMyApplication asserts.
     */
    private val host get() = PluginHostFactory.newInstance().create()

    /**
     * Records each callback as a short string in call order, and the tests compare these as lists.
     */
    class Rec : EventsReceiver() {
        val events = mutableListOf<String>()
        override fun onExitGame() { events += "exit" }
        override fun onLoginSuccess(userInfo: UserInfo) { events += "login ${userInfo.userId}" }
        override fun onLoginFailure() { events += "loginFailed" }
        override fun onLogout() { events += "logout" }
        override fun onPayFailure(error: String) { events += "payFailed $error" }
        override fun onPaySuccess() { events += "paid" }
        override fun onRealnameAuthSuccess(age: Int) { events += "realname $age" }
    }

    @After fun clear() {
        if (GameSdk.isLogin()) GameSdk.logout()
        GameSdk.registerEventsReceiver(null)
    }

    @Test fun startsThroughMyApplication() {
        assertTrue(app is MyApplication)
        assertSame(ApiLocator.getGameSdkApi(), host)
        assertSame(app, host.context)
        assertSame(app, AppContextHolder.get())
        assertEquals(10001, host.appId)
        assertEquals("ky_app_key_10001", host.appKey)
        assertEquals(20001, GameConfig.fxId)
        assertEquals("xk_fx_key_20001", GameConfig.fxKey)
        assertEquals("default", host.channelId)
        // initialize installed the crash handler as the process default.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)
        // The login plugin is not part of this module: its load fails and is skipped.
        assertTrue(PluginChecks.isBasePluginLoaded(app) && PluginChecks.isCenterPluginLoaded(app) && PluginChecks.isPayPluginLoaded(app))
        assertFalse(PluginChecks.isLoginPluginLoaded(app))
    }

    @Config(application = ApplicationAdapter::class)
    @Test fun startsThroughApplicationAdapter() {
        assertTrue(app is ApplicationAdapter)
        assertSame(app, host.context)
        assertTrue(PluginChecks.isPayPluginLoaded(app))
    }

    @Test fun loginReportedByHostThenLogout() {
        val rec = Rec()
        GameSdk.registerEventsReceiver(rec)
        var notified = false
        // Set to true when the logout observable notifies, and checked after the logout.
        LogoutAwareObservable.addObserver { _, _ -> notified = true }
        val user = UserInfo("u1", "s1", false, 0, 1600000000)
        host.onLoginSuccess(user)
        assertSame(user, GameSdk.getLoginUser())
        assertTrue(GameSdk.isLogin())
        GameSdk.logout()
        // Removes the observer again so that logouts in later tests do not write into this test's
        // local.
        LogoutAwareObservable.deleteObservers()
        assertNull(GameSdk.getLoginUser())
        assertTrue(notified)
        assertEquals(listOf("login u1", "logout"), rec.events)
    }

    /**
     * The old receiver was replaced and hears nothing, and onPaySuccess reports "paid" without its
     * amount. Only the realname success with a logged-in user and the flag true is reported, as
     * "realname 19". onLogout clears the user and reports "logout".
     */
    @Test fun eventsReachOnlyTheLastReceiver() {
        val old = Rec()
        val rec = Rec()
        GameSdk.registerEventsReceiver(old)
        GameSdk.registerEventsReceiver(rec)
        host.onLoginFailed()
        host.onPayFailed("no money")
        host.onPaySuccess(600)
        host.onExitGame()
        host.onRealnameAuthSuccess(20, true) // no user: nothing
        val user = UserInfo("u2", "s2", false, 0, 0)
        host.onLoginSuccess(user)
        host.onRealnameAuthSuccess(17, false) // marks the user, tells nobody
        assertTrue(user.isRealnameAuth && user.age == 17)
        host.onRealnameAuthSuccess(19, true)
        host.onLogout()
        assertNull(GameSdk.getLoginUser())
        assertEquals(listOf("loginFailed", "payFailed no money", "paid", "exit", "login u2", "realname 19", "logout"), rec.events)
        assertTrue(old.events.isEmpty())
        GameSdk.registerEventsReceiver(null)
        host.onExitGame() // dropped
    }

    @Test fun launchesStartThePluginScreens() {
        GameSdk.launchLogin()
        GameSdk.launchRealnameAuth()
        GameSdk.handleExitGame()
        GameSdk.launchPay(PayRequest.Builder(600).setOrderId("o1").setProductName("gems").build())
        // nextStartedActivity hands back the most recent start first and null when none is left,
        // so the sequence ends there and is reversed into call order.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(SdkConstants.LOGIN_ACTIVITY_CLASS, SdkConstants.REAL_NAME_AUTH_ACTIVITY_CLASS,
            SdkConstants.EXIT_GUIDE_ACTIVITY_CLASS, SdkConstants.PAY_ACTIVITY_CLASS), started.map { it.component!!.className })
        // No main activity exists here, so each start goes from the application context and needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.all { it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 })
        // The pay request travels as JSON under PAY_REQUEST_KEY; roleLevel reads 1 although the
        // builder never set it.
        val pay = JSONObject(started[3].getStringExtra(SdkConstants.PAY_REQUEST_KEY)!!)
        assertEquals(600, pay.getInt("amount"))
        assertEquals("o1", pay.getString("orderId"))
        assertEquals(1, pay.getInt("roleLevel"))
    }

    /**
     * registerTime in onPayed comes from the logged-in user. It is 0 while nobody is logged in,
     * then 1234, which is u3's last constructor argument.
     */
    @Test fun eventsReachAddedStats() {
        val seen = mutableListOf<String>()
        host.addEventStats(object : EventStats {
            override fun onExit() { seen += "exit" }
            override fun onRegister() { seen += "register" }
            override fun onPayed(amount: Int, registerTime: Int) { seen += "paid $amount $registerTime" }
            override fun onRoleLevelUp(level: Int) { seen += "level $level" }
        })
        // A LEVEL_UP role report reaches the stats as onRoleLevelUp with its level.
        GameSdk.reportRoleInfo(RoleInfo.Builder(RoleInfo.Event.LEVEL_UP).setLevel(7).build())
        host.onNewRegisterUser()
        host.onPaySuccess(600)
        host.onLoginSuccess(UserInfo("u3", "s3", false, 0, 1234))
        host.onPaySuccess(100)
        host.onExitGame()
        assertEquals(listOf("level 7", "register", "paid 600 0", "paid 100 1234", "exit"), seen)
    }

    @Test fun requestsOnlyMissingDangerousPermissions() {
        val pm = shadowOf(app.packageManager)
        // Robolectric knows no permissions until it is told about them; three are made dangerous
        // and INTERNET is made normal.
        for ((name, level) in listOf(READ_PHONE_STATE to PermissionInfo.PROTECTION_DANGEROUS,
                READ_EXTERNAL_STORAGE to PermissionInfo.PROTECTION_DANGEROUS,
                WRITE_EXTERNAL_STORAGE to PermissionInfo.PROTECTION_DANGEROUS,
                INTERNET to PermissionInfo.PROTECTION_NORMAL)) {
            pm.addPermissionInfo(PermissionInfo().also { it.name = name; it.protectionLevel = level })
        }
        // With READ_EXTERNAL_STORAGE granted and INTERNET not dangerous, only the other two remain
        // to be asked, in the order the manifest lists them.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        GameSdk.requestPermissions(activity)
        assertEquals(listOf(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    /**
     * No main activity is known, so setting the floater does not call show. The GameSdk resume,
     * pause and logout calls reach the floater as resume, pause and hide.
     */
    @Test fun floaterFollowsTheHost() {
        val calls = mutableListOf<String>()
        host.setFloaterImpl(object : Floater {
            override fun show(activity: Activity) { calls += "show" }
            override fun hide() { calls += "hide" }
            override fun update() { calls += "update" }
            override fun toggle() { calls += "toggle" }
            override fun onResume() { calls += "resume" }
            override fun onPause() { calls += "pause" }
        })
        host.toggleFloater()
        host.updateFloater()
        GameSdk.onMainActivityResume()
        GameSdk.onMainActivityPause()
        GameSdk.logout()
        assertEquals(listOf("toggle", "update", "resume", "pause", "hide"), calls)
    }

    @Test fun userActionsOffTheMainThreadThrow() {
        var error: Throwable? = null
        // The thread is joined with a five-second limit so that a hang cannot hold up the run.
        thread { error = runCatching { GameSdk.launchLogin() }.exceptionOrNull() }.join(5000)
        // The call is refused with an IllegalStateException that names launchLogin, and no
        // activity is started.
        assertTrue(error is IllegalStateException && error!!.message!!.contains("launchLogin"))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
