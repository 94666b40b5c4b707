package com.ky.gamesdk.plugin.login

import com.melvovio.civilization.AppDriver
import com.melvovio.civilization.PlatformHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.SdkServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LoginFlowTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() { SdkServer.start() }
    }

    fun AppDriver.show(tag: String) = apply { println("SCREEN $tag ${top?.javaClass?.simpleName} ${screenTexts()} toasts=${toasts()} lua=${lua()}") }

    @Test
    fun accountLogin() {
        val d = AppDriver().startGame()
        val a = d.server.addAccount("alice", "secret1")
        d.server.addAccount("bob", "secret2").banned = "作弊"
        d.show("start")
        PlatformHelper.InvokeMethod("doLogin", 7)
        d.settle().show("doLogin")
        d.back().settle().show("back")
        d.click("login").settle().show("empty")
        d.type("edit_username", "alice").type("edit_password", "bad").click("login").settle().show("bad")
        d.type("edit_username", "bob").type("edit_password", "secret2").click("login").settle().show("banned")
        d.back().settle().show("back")
        d.type("edit_username", "alice").type("edit_password", "secret1").click("login").settle().show("good")
        PlatformHelper.InvokeMethod("doChangeAccount")
        d.settle().show("change")
        PlatformHelper.InvokeMethod("doLogin", 8)
        d.settle().show("login2")
        d.settle(4000).show("login2b")
        PlatformHelper.InvokeMethod("doLogin", 9)
        d.settle().show("login3")
        d.click("switch_account").settle().show("switch")
        d.click("account_records").settle().show("records")
        println(d.server.requests())
        d.close()
    }
}
