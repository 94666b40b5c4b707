/*
 * Drives the game's Lua bridge, PlatformHelper, either by direct call or by name through
 * InvokeMethod, then settles the driver and compares what Lua received, which activities were
 * started and what listeners on the SDK host recorded. BridgeFixture gives every test a fresh
 * driver whose game is already started, and closes it after the test. Flows that open SDK screens
 * each get their own subclass because the SDK keeps its state in statics. Listeners are always
 * installed on the host or GameSdk before the bridge call they are meant to catch.
 */
package com.melvovio.civilization

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ky.gamesdk.EventsReceiver
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.UserInfo
import com.ky.gamesdk.plugin.pay.PayActivity
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.internal.plugin.PluginHostFactory
import com.ky.gamesdk.internal.stats.EventStats
import com.ky.gamesdk.plugin.base.ui.ExitGameGuideActivity
import com.ky.gamesdk.plugin.base.ui.RealNameAuthActivity
import org.cocos2dx.lib.Cocos2dxActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.SdkServer
import java.time.LocalDate
import java.time.Period

/**
 * The game's bridge as Lua calls it, through the SDK and its screens to what Lua receives. The SDK
 * keeps its state in statics, so each flow that opens a screen has its own class
 * (surefire runs each class in its own JVM).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
abstract class BridgeFixture {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { SdkServer.start() }
    }

    /**
     * Built for each test instance: reset runs before startGame, so the game's first requests
     * already meet the reset server, and every test begins with AppActivity on top.
     */
    val driver = AppDriver().also { it.server.reset() }.startGame()
    /**
     * Shadow of the application; its queue of started intents is also what settle consumes, so a
     * test reads or peeks an intent before calling settle.
     */
    val started get() = shadowOf(driver.app)

    /**
     * Destroys every activity and service after each test, so the next instance's driver starts
     * without leftover screens.
     */
    @After fun close() = driver.close()

    /**
     * Flattens the view tree depth-first, parent before children, from the top activity's window;
     * unlike AppDriver.root, a showing dialog is not searched.
     */
    fun views(v: View? = driver.top?.window?.decorView): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else listOfNotNull(v)

    /**
     * Clicks the first TextView whose text matches exactly; first throws if none matches, and
     * check fails if the click has no listener.
     */
    fun clickText(text: String) = check(views().first { it is TextView && it.text == text }.performClick())
}

class PlatformHelperTest : BridgeFixture() {

    @Test fun roleTypesOneToFourAreReported() {
        val levels = mutableListOf<Int>()
        // Records each level the SDK reports; type 5 and the direct call whose JSON lacks
        // roleLevel add nothing, so only 10 to 40 appear.
        PluginHostFactory.newInstance().create().addEventStats(object : EventStats {
            override fun onExit() {}
            override fun onRegister() {}
            override fun onPayed(amount: Int, registerTime: Int) {}
            override fun onRoleLevelUp(level: Int) { levels += level }
        })
        for (type in 1..5) PlatformHelper.InvokeMethod("doSubRoleInfo",
            """{"type":$type,"roleId":"r","roleName":"n","roleLevel":${type * 10},"serverId":"s","serverName":"S"}""")
        PlatformHelper.doSubRoleInfo("""{"type":1,"roleId":"r"}""")
        assertEquals(listOf(10, 20, 30, 40), levels)
    }

    @Test fun smallCallsAnswerLua() {
        PlatformHelper.checkSDKInitSuccess(1)
        PlatformHelper.InvokeMethod("getDeviceNO", 2)
        PlatformHelper.getDeviceInfo(3)
        PlatformHelper.getPushRegId(4)
        PlatformHelper.InvokeMethod("generateMD5", "abc", 5)
        PlatformHelper.getPackageInfo(6)
        PlatformHelper.getPlatForm(7)
        PlatformHelper.getStatusBarHeight(8)
        // An unknown method name replies on the CallbackFromJave channel with fail, both with no
        // argument and with a text.
        PlatformHelper.InvokeMethod("nope")
        PlatformHelper.InvokeMethod("nope", "x")
        val info = driver.app.packageManager.getPackageInfo(driver.app.packageName, 0)
        val lua = driver.settle().lua()
        // Replies come back as id <- text in call order; the device number differs by machine, so
        // its own element stands in the list and is checked for 32 hex digits afterwards; 35 is
        // the SDK level from @Config.
        assertEquals(listOf(
            "1 <- success", lua[1], "3 <- ${android.os.Build.BRAND}|${android.os.Build.MODEL}|${android.os.Build.VERSION.RELEASE}|35",
            "4 <- ", "5 <- 900150983cd24fb0d6963f7d28e17f72",
            "6 <- com.melvovio.civilization|${info.versionCode}|${info.versionName}", "7 <- KYTXZFZ",
            "8 <- ${Cocos2dxActivity.Phone_statusBarHeight}", "CallbackFromJave <- PlatHelper|fail|nope",
            "CallbackFromJave <- PlatHelper|fail|nope"), lua)
        assertTrue(lua[1].matches(Regex("2 <- [0-9a-f]{32}")))
    }

    @Test fun joinQQGroupStartsTheGroupLink() {
        // The started link is cmd with key appended; it is read before settle, which would take
        // the intent off the queue.
        PlatformHelper.doJoinQQGroup("""{"cmd":"mqqapi://card/show_pslcard?uin=","key":"123"}""", 1)
        assertEquals("mqqapi://card/show_pslcard?uin=123", started.nextStartedActivity.dataString)
        // Empty JSON carries neither key, so the bridge answers fail|paramError; a success reply
        // ends with an empty text after the bar.
        PlatformHelper.InvokeMethod("doJoinQQGroup", "{}", 2)
        assertEquals(listOf("1 <- success|", "2 <- fail|paramError"), driver.settle().lua())
    }

    @Test fun aRecreatedGameBecomesTheMainActivity() {
        // A configuration change recreates the game: the SDK opens its screens from the new one.
        val game = Robolectric.buildActivity(AppActivity::class.java).setup().recreate()
        assertSame(game.get(), PluginHostFactory.newInstance().create().mainActivity)
    }

    @Test fun backKeyGoesToLua() {
        val game: Activity = driver.top!!
        // Back is consumed and answered to Lua, while the volume key returns false and sends
        // nothing, so exactly one reply is expected.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(PlatformHelper.HandlerKeyDown(KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(listOf("CallbackFromJave <- BackKeyCode|success"), driver.settle().lua())
    }
}

class PlatformHelperPayTest : BridgeFixture() {

    /**
     * The amount is multiplied by 100 on its way to the pay request: 6.5 becomes 650.
     */
    @Test fun payGoesToThePayPluginWhichAnswersUnpaid() {
        val json = """{"serialId":"o1","amount":"6.5","productName":"Gems","productDesc":"d","productId":"p1",
            "lordId":"r1","lordName":"Hero","serverId":"s1","serverName":"One","lordLevel":3,"notifyURL":"http://n"}"""
        PlatformHelper.InvokeMethod("doPay", json, 3)
        val pay = started.peekNextStartedActivity()
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertTrue(pay.getStringExtra("PAY_REQUEST_JSON")!!.contains("\"amount\":650"))
        assertEquals(listOf("3 <- fail|支付服务暂不可用"), driver.settle().lua())
        // A key missing: nothing is paid and Lua hears nothing.
        PlatformHelper.doPay(json.replace("\"lordLevel\":3,", ""), 4)
        // Null because settle already consumed the first pay intent, so any new start would show
        // here.
        assertEquals(null, started.peekNextStartedActivity())
        assertEquals(emptyList<String>(), driver.settle().lua())
    }
}

class PlatformHelperExitTest : BridgeFixture() {

    @Test fun logoutAsksBeforeTheGameExits() {
        // The game's pause and resume reach the SDK's floater.
        val calls = mutableListOf<String>()
        // Swapped in before logout, so the pause when the exit guide opens and the resume after
        // cancelling are recorded.
        PluginHostFactory.newInstance().create().setFloaterImpl(object : Floater {
            override fun show(activity: Activity) {}
            override fun hide() {}
            override fun update() {}
            override fun toggle() {}
            override fun onResume() { calls += "resume" }
            override fun onPause() { calls += "pause" }
        })
        PlatformHelper.InvokeMethod("doLogout")
        driver.settle()
        assertTrue(driver.top is ExitGameGuideActivity)
        clickText("取消")
        driver.settle()
        assertTrue(driver.top is AppActivity && !driver.top!!.isFinishing)
        assertEquals(listOf("pause", "resume"), calls)
        var exited = false
        // Registered only after the cancel step, so the first logout cannot set exited.
        GameSdk.registerEventsReceiver(object : EventsReceiver() {
            override fun onExitGame() { exited = true }
            override fun onLoginSuccess(userInfo: UserInfo) {}
            override fun onLoginFailure() {}
            override fun onLogout() {}
            override fun onPayFailure(error: String) {}
            override fun onPaySuccess() {}
        })
        PlatformHelper.doLogout()
        driver.settle()
        // No settle follows the click: onExitGame is expected to run during the click itself.
        clickText("退出游戏")
        assertTrue(exited)
    }
}

class PlatformHelperRealNameTest : BridgeFixture() {

    @Test fun realNameAuthMarksTheLoggedInUser() {
        PlatformHelper.doLogin(2)
        // Ticking the agreement box and registering logs the user in; until waits for Lua's first
        // reply instead of a fixed settle.
        driver.settle().click("user_agreement_cb").click("register").until { driver.lua().isNotEmpty() }
        PlatformHelper.doRealNameRegister()
        driver.settle()
        assertTrue(driver.top is RealNameAuthActivity)
        // The screen's EditTexts, in layout order, get a name and then an ID number.
        views().filterIsInstance<EditText>().zip(listOf("张三", "11010519491231002X")).forEach { (e, t) -> e.setText(t) }
        clickText("提交认证")
        // Submission finishes asynchronously, so the test waits until the auth screen is no longer
        // on top.
        driver.until { driver.top !is RealNameAuthActivity }
        val user = GameSdk.getLoginUser()!!
        assertTrue(user.isRealnameAuth)
        // LocalDate.now agrees with the device clock because AppDriver sets it to the real time,
        // so the expected age is whole years since 1949-12-31.
        assertEquals(Period.between(LocalDate.of(1949, 12, 31), LocalDate.now()).years, user.age)
        // The game's receiver keeps the age to itself: Lua hears nothing.
        assertEquals(emptyList<String>(), driver.lua())
    }
}
