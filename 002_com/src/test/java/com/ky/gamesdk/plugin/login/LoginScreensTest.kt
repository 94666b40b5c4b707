package com.ky.gamesdk.plugin.login

import android.widget.CheckBox
import com.melvovio.civilization.AppDriver
import com.melvovio.civilization.PlatformHelper
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.SdkServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginScreensTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { SdkServer.start() }
    }

    fun AppDriver.show(tag: String) = apply { println("SCREEN $tag ${top?.javaClass?.simpleName} ${screenTexts()} toasts=${toasts()} lua=${lua()}") }

    @Test
    fun explore() {
        System.setProperty("onelogin.mobile", "13800000001")
        val d = AppDriver().startGame()
        System.clearProperty("onelogin.mobile")
        PlatformHelper.InvokeMethod("doLogin", 1)
        d.settle().show("fail")
        PlatformHelper.InvokeMethod("doLogin", 2)
        d.settle().show("fallback")
        d.click("register").settle().show("noagree")
        (d.view("user_agreement_cb") as CheckBox).isChecked = true
        d.type("edit_username", "abc").click("register").settle().show("short name")
        d.type("edit_username", "player01").type("edit_password", "12").click("register").settle().show("short pw")
        d.type("edit_password", "123456").click("register").settle().show("registered")
        PlatformHelper.InvokeMethod("doChangeAccount")
        PlatformHelper.InvokeMethod("doLogin", 3)
        d.settle(0).show("auto")
        d.click("switch_account").settle().show("switched")
        d.click("account_records").settle().show("records")
        println("POPUP " + shadowOf(d.app).latestPopupWindow)
        d.click("sms_login").settle().show("sms")
        d.type("edit_mobile", "13900000002").click("btn_get_sms_code").settle().show("code sent")
        d.type("edit_sms_code", d.server.lastSmsCode("13900000002")).click("login").settle().show("sms login")
        d.server.account("13900000002")
        PlatformHelper.InvokeMethod("doLogin", 4)
        d.settle(0).show("auto2")
        d.click("switch_account").settle().show("switched2")
        d.click("forget_password").settle().show("forget")
        d.type("edit_mobile", "13900000002").click("btn_get_sms_code").settle().show("code sent")
        d.type("edit_sms_code", d.server.lastSmsCode("13900000002")).type("edit_password", "newpw123").click("alter_password").settle().show("altered")
        d.click("login_help").settle().show("help")
        d.click("service_title").settle().show("copied")
        d.back().settle().show("back")
        d.click("trial").settle().show("trial")
        for (a in listOf("player01")) d.server.account(a).sessionId = "stale"
        PlatformHelper.InvokeMethod("doChangeAccount")
        PlatformHelper.InvokeMethod("doLogin", 5)
        d.settle().show("stale?")
        println(d.server.requests())
        d.close()
    }
}
