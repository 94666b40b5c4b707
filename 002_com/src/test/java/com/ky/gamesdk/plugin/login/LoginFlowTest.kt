package com.ky.gamesdk.plugin.login

import android.widget.ListView
import com.ky.gamesdk.internal.plugin.PluginHostFactory
import com.ky.gamesdk.internal.stats.EventStats
import com.melvovio.civilization.AppDriver
import com.melvovio.civilization.PlatformHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.SdkServer

/** The login jobs as Lua drives them, on a phone whose number the one-click service knows. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginFlowTest {
    companion object {
        const val MOBILE = "13800000001"
        var registers = 0

        @BeforeClass @JvmStatic fun startServer() {
            SdkServer.start()
            System.setProperty("onelogin.mobile", MOBILE)
        }
    }

    private fun login(d: AppDriver, id: Int) = PlatformHelper.InvokeMethod("doLogin", id).let { d.settle() }

    // One method: the SDK and the records are static for the class.
    @Test
    fun loginJobsFromLua() {
        val d = AppDriver().startGame()
        PluginHostFactory.newInstance().create().addEventStats(object : EventStats {
            override fun onExit() {}
            override fun onRegister() { registers++ }
            override fun onPayed(amount: Int, registerTime: Int) {}
            override fun onRoleLevelUp(level: Int) {}
        })
        // first start, no records: one-click login registers the phone's number
        login(d, 7)
        val acc = d.server.accountByLua(d.lua().single(), "7")
        assertEquals(MOBILE, acc.mobile)
        assertEquals(1, registers)
        // logged in: doLogin logs out first without telling Lua, then auto-logs in from the record
        login(d, 8)
        assertEquals(listOf("8 <- ${acc.userId}__${acc.sessionId}"), d.lua())
        PlatformHelper.InvokeMethod("doChangeAccount")
        d.settle()
        assertEquals(listOf("CallbackFromJave <- SDKChangeUser|success"), d.lua())

        // switch account with no number now: the account screen
        d.server.addAccount("alice", "secret1")
        d.server.addAccount("bob", "secret2").banned = "作弊"
        System.clearProperty("onelogin.mobile")
        PlatformHelper.InvokeMethod("doLogin", 9)
        d.settle(0).click("switch_account").settle()
        d.type("edit_username", "").click("login").settle()
        assertEquals(listOf("请输入用户名"), d.toasts())
        d.type("edit_username", "alice").type("edit_password", "bad").click("login").settle()
        assertEquals(listOf("密码错误"), d.toasts())
        d.type("edit_username", "bob").type("edit_password", "secret2").click("login").settle()
        assertTrue(d.screenTexts().contains("账号已被封禁：作弊"))
        d.click("abc_ok").settle().click("account_records")
        val list = shadowOf(d.app).latestPopupWindow.contentView.findViewById<ListView>(R.id.list_view)
        assertEquals(1, list.adapter.count)
        list.performItemClick(null, 0, 0)
        d.click("login").settle()
        assertEquals(listOf("9 <- ${acc.userId}__${d.server.account(acc.userId).sessionId}"), d.lua())

        // a stale session: auto-login gives way to the login screen
        d.server.account(acc.userId).sessionId = "stale"
        PlatformHelper.InvokeMethod("doChangeAccount")
        login(d, 10)
        assertEquals(listOf("登录已失效，请重新登录"), d.toasts())
        assertTrue(d.screenTexts().contains("立即登录"))
        d.close()
    }
}

/** The server account whose `userId__session` Lua got under [id]. */
fun SdkServer.accountByLua(reply: String, id: String): SdkServer.Account {
    val (uid, session) = reply.removePrefix("$id <- ").split("__")
    return account(uid).also { assertEquals(it.sessionId, session) }
}
