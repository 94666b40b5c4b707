package com.ky.gamesdk.plugin.login.remind

import android.view.ViewGroup
import android.webkit.WebView
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.plugin.base.PluginCache
import com.ky.gamesdk.plugin.base.ui.FCMRemindActivity
import com.ky.gamesdk.plugin.base.ui.H5PageActivity
import com.ky.gamesdk.plugin.base.ui.RealNameAuthActivity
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

// One flow: each login's reminders follow the profile the server returns.
@RunWith(RobolectricTestRunner::class)
class RemindTest {
    companion object {
        // The config with a gift link is served from the app's start on.
        @BeforeClass @JvmStatic fun startServer() {
            SdkServer.start().config = SdkServer.DEFAULT_CONFIG.replace("\"gift_link\":null", "\"gift_link\":\"${SdkServer.start().baseUrl()}gift\"")
        }
    }

    private val d = AppDriver()

    private fun login(id: Int) = d.apply { PlatformHelper.InvokeMethod("doLogin", id) }.settle()

    private fun topText() = d.screenTexts().joinToString()

    @Test
    fun remindsAfterLoginByProfile() {
        val gift = d.server.baseUrl() + "gift"
        d.startGame()
        login(2).view("user_agreement_cb").performClick()
        d.click("register").settle()
        // No mobile: the reminder leads to binding one, which opens the gifts screen.
        assertTrue(d.top is RemindingActivity)
        d.click("binding_mobile").settle().type("edit_mobile", "13800000001").click("btn_get_sms_code").settle()
        d.type("edit_sms_code", d.server.lastSmsCode("13800000001")).click("abc_submit").settle()
        val account = d.server.account(GameSdk.getLoginUser()!!.userId)
        assertEquals("13800000001", account.mobile)
        assertEquals("13800000001", PluginCache.getUserProfileOrNull()!!.mobile)
        assertEquals(gift, (d.top as H5PageActivity).intent.getStringExtra("URL"))

        // A notice, and the real-name reminder of grade 1 that closes; its links open a web page.
        account.noticeLink = d.server.baseUrl() + "notice"
        assertTrue(login(3).top is RealNameAuthActivity)
        d.back().settle()
        assertTrue(d.top is RemindingActivity)
        val web = (d.view("web_view_container") as ViewGroup).getChildAt(0) as WebView
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, gift + "?n=1")
        d.settle()
        assertEquals("$gift?n=1", (d.top as H5PageActivity).intent.getStringExtra("URL"))

        // Grade 1 reminds once a day; grade 3 every login, and it cannot be closed.
        account.noticeLink = null
        assertTrue(login(4).top is H5PageActivity)
        account.realnameAlertGrade = 3
        assertTrue(login(5).back().settle().top is RealNameAuthActivity)

        // An authenticated minor, and a visitor over the day's limit.
        account.realnameAuth = true
        account.age = 16
        assertTrue(login(6).top is FCMRemindActivity && "16岁" in topText())
        account.realnameAuth = false
        account.playDuration = 3600
        assertTrue(login(7).top is FCMRemindActivity && "游客" in topText())
        d.close()
    }
}
