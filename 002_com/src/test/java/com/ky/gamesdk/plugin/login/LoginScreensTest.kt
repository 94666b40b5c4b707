package com.ky.gamesdk.plugin.login

import android.content.ClipboardManager
import android.os.Build
import com.melvovio.civilization.AppDriver
import com.melvovio.civilization.PlatformHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import stubs.server.SdkServer

/** The login plugin's other screens, reached from Lua's doLogin on a phone without a known number. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { SdkServer.start() }
    }

    private lateinit var d: AppDriver

    /** Logs out and opens the account login screen from the auto-login one. */
    private fun toLoginScreen(id: Int) {
        PlatformHelper.InvokeMethod("doChangeAccount")
        PlatformHelper.InvokeMethod("doLogin", id)
        d.settle(0).click("switch_account").settle().lua()
    }

    private fun smsCode(mobile: String) = d.type("edit_mobile", mobile).click("btn_get_sms_code").settle()
        .type("edit_sms_code", d.server.lastSmsCode(mobile))

    private fun luaUser(id: Int) = d.lua().single().removePrefix("$id <- ").substringBefore("__")

    // One method: the SDK and the records are static for the class.
    @Test
    fun loginScreens() {
        // the one-click page gives no token (the player cancels): the host and Lua hear of the failure
        System.setProperty("onelogin.mobile", "13800000001")
        d = AppDriver().startGame()
        System.clearProperty("onelogin.mobile")
        PlatformHelper.InvokeMethod("doLogin", 1)
        d.settle()
        assertEquals(listOf("CallbackFromJave <- SDKLogin|fail"), d.lua())

        // no number: register, with a random name and password filled in
        PlatformHelper.InvokeMethod("doLogin", 2)
        d.settle()
        assertTrue((d.view("edit_username") as android.widget.EditText).text.matches(Regex("xy\\d{10}")))
        d.click("register").settle()
        assertEquals(listOf("请先同意《游戏许可及服务协议》"), d.toasts())
        d.click("user_agreement_cb")
        d.type("edit_username", "abc").click("register").settle()
        assertEquals(listOf("用户名不得小于6位!"), d.toasts())
        d.type("edit_username", "player01").type("edit_password", "12").click("register").settle()
        assertEquals(listOf("密码不得小于6位!"), d.toasts())
        d.type("edit_password", "123456").click("register").settle()
        assertEquals(d.server.account("player01").userId, luaUser(2))
        assertEquals(listOf("账号截图已保存到您的相册"), d.toasts())

        // SMS login, then a forgotten password set anew by SMS and used
        toLoginScreen(3)
        d.click("sms_login").settle()
        smsCode("13900000002").click("login").settle()
        val smsUser = d.server.account(luaUser(3))
        assertEquals("13900000002", smsUser.mobile)
        toLoginScreen(4)
        d.click("forget_password").settle()
        smsCode("13900000002").type("edit_password", "newpw123").click("alter_password").settle()
        assertEquals(listOf("找回密码成功"), d.toasts())
        d.type("edit_username", smsUser.username).type("edit_password", "newpw123").click("login").settle()
        assertEquals(smsUser.userId, luaUser(4))

        // login help copies the service number; register by mobile; trial
        toLoginScreen(5)
        d.click("login_help").settle().click("service_title")
        assertEquals("800012345", (d.app.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        d.back().settle().click("quick_register").settle().click("tab_mobile").click("user_agreement_cb")
        smsCode("13900000003").click("register").settle()
        assertEquals("13900000003", d.server.account(luaUser(5)).mobile)
        toLoginScreen(6)
        d.click("trial").settle()
        assertTrue(d.server.account(luaUser(6)).username.isNotEmpty())

        // an emulator registers by mobile only
        ReflectionHelpers.setStaticField(Build::class.java, "FINGERPRINT", "generic/sdk/emulator")
        toLoginScreen(7)
        assertFalse(d.view("quick_register").isShown)
        d.click("mobile_register").settle()
        d.click("user_agreement_cb")
        smsCode("13900000004").click("register").settle()
        assertEquals("13900000004", d.server.account(luaUser(7)).mobile)
        d.close()
    }
}
