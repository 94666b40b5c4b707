/*
 * Robolectric tests of SDK screens, driven through AppDriver against a stub SdkServer started once
 * per class. They cover real-name auth with the heartbeat, the emulator notice leading to mobile
 * binding, the login plugin starting one-click login, and the UUID surviving lost preferences.
 * Tests find views by id name, settle the main looper, then check the server's recorded posts,
 * toasts and the top activity.
 */
package com.ky.gamesdk.plugin.base

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import com.didi.virtualapk.PluginManager
import com.geetest.onelogin.OneLoginHelper
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.plugin.base.ui.RealNameAuthActivity
import com.ky.gamesdk.plugin.login.LoginPluginApplication
import com.ky.gamesdk.plugin.login.NotSupportEmulatorActivity
import com.ky.gamesdk.plugin.login.internal.getUUID
import com.ky.gamesdk.util.Preferences
import com.melvovio.civilization.AppDriver
import com.melvovio.civilization.PlatformHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.SdkServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { SdkServer.start() }
    }

    /**
     * JUnit builds a new instance per test, so each test gets its own driver.
     */
    private val d = AppDriver()

    /**
     * Number of heartbeat posts the stub server has recorded so far.
     */
    private fun beats() = d.server.posts("Auth/heartbeat").size

    /**
     * Advances the main looper 61 seconds, just past one minute, then settles.
     */
    private fun minute() = d.apply { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)) }.settle()

    /**
     * Puts the name and ID into the top activity's first two EditTexts, then clicks its last
     * touchable view as the submit button.
     */
    private fun realName(id: String) = d.settle().apply {
        val root = top!!.window.decorView
        root.touchables.filterIsInstance<EditText>().let { it[0].setText("张三"); it[1].setText(id) }
        root.touchables.last().performClick()
    }.settle()

    @Test
    fun realNameAuthAndHeartbeat() {
        d.startGame()
        PlatformHelper.InvokeMethod("doLogin", 2)
        d.settle().view("user_agreement_cb").performClick()
        // Registers, then dismisses the follow-up prompt with "ignore".
        d.click("register").settle().click("ignore").settle()
        val user = GameSdk.getLoginUser()!!
        // The latest heartbeat must carry the logged-in user's id.
        assertEquals(user.userId, d.server.posts("Auth/heartbeat").last()["userid"])

        // A malformed ID number keeps the screen with the server's message; a good one marks the user.
        PlatformHelper.doRealNameRegister()
        // The two IDs differ only in their last digit. The first must keep the auth screen and
        // toast the server's message.
        assertEquals(listOf("身份证号码不正确"), realName("110101201001011234").toasts())
        assertTrue(d.top is RealNameAuthActivity)
        realName("110101201001011237")
        assertTrue(user.isRealnameAuth && user.age >= 15 && d.top !is RealNameAuthActivity)

        // The heartbeat goes on each minute while the user is logged in, and stops after.
        val before = beats()
        // The count must grow over one simulated minute while logged in.
        assertTrue(minute().let { beats() } > before)
        GameSdk.logout()
        val after = beats()
        // After logout, another minute adds no heartbeat posts.
        assertEquals(after, minute().let { beats() })
        d.close()
    }

    @Test
    fun notSupportEmulatorLeadsToBindingThatCannotBeLeft() {
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK.
        d.app.startActivity(Intent(d.app, NotSupportEmulatorActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        d.settle().click("ok").settle()
        // The binding screen shows the mobile field with no close button.
        assertTrue(!d.view("abc_close").isShown && d.view("edit_mobile").isShown)
        // Back returns to the notice rather than leaving it.
        assertTrue(d.back().settle().top is NotSupportEmulatorActivity)
        d.close()
    }

    @Test
    fun loginPluginStartsOneLoginOnceConfigLoads() {
        // Gives the one-click service a known number, cleared again once the pre-token is valid.
        System.setProperty("onelogin.mobile", "13900000009")
        d.startGame()
        PluginManager.getInstance(d.app).loadPlugin("com.ky.gamesdk.plugin.login", LoginPluginApplication::class.java.name)
        // Waits until the plugin's pre-token result is valid.
        d.until { OneLoginHelper.with().isPreGetTokenResultValidate }
        System.clearProperty("onelogin.mobile")
        OneLoginHelper.with().preGetToken("", 0, null)
        d.close()
    }

    @Test
    fun uuidStaysWhenPreferencesAreLost() {
        d.settle() // lets the game config load that the app's start began end within this test
        // Grants the storage permissions before the first getUUID call.
        shadowOf(d.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Blanking the stored UUID forces getUUID to produce or recover a value.
        Preferences.putString("UUID", "")
        val uuid = getUUID(d.app)
        assertEquals(uuid, getUUID(d.app))
        // After a second blanking, the same UUID must come back, so it cannot live only in
        // Preferences.
        Preferences.putString("UUID", "")
        assertEquals(uuid, getUUID(d.app))
    }
}
