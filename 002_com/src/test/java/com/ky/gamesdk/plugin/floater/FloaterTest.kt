package com.ky.gamesdk.plugin.floater

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.CheckBox
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.internal.plugin.PluginHostFactory
import com.ky.gamesdk.plugin.base.PluginCache
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.login.R
import com.ky.gamesdk.util.Preferences
import com.melvovio.civilization.AppDriver
import com.melvovio.civilization.PlatformHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.server.SdkServer

// Each class runs in its own JVM: the SDK keeps its state in statics and the floater is one per app.
// The screen is 320x470 px at density 1; the floater is 42 px.

private fun AppDriver.login(luaId: Int = 2) = apply {
    // The reminders after a login were shown today already, so the game stays on top.
    Preferences.putLong("LAST_REMIND_BINDING_MOBILE_TIME", System.currentTimeMillis())
    Preferences.putLong("LAST_REMIND_REALNAME_AUTH_TIME", System.currentTimeMillis())
    PlatformHelper.doLogin(luaId)
    settle()
    (view("user_agreement_cb") as CheckBox).isChecked = true
    click("register").settle(4000)
}

/** The floater windows, once the looper has run the pending window removals. */
private fun windows(): List<View> {
    shadowOf(Looper.getMainLooper()).idle()
    return WindowManagerGlobal.getInstance().windowViews
}

private fun floaters() = windows().filterIsInstance<FloaterView>()

private fun View.pos() = (layoutParams as WindowManager.LayoutParams).let { listOf(it.x, it.y) }

private fun View.touch(action: Int, x: Int, y: Int, time: Long = 0) = apply {
    dispatchTouchEvent(MotionEvent.obtain(0, time, action, x.toFloat(), y.toFloat(), 0))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Presses the floater where its window is, so the raw pointer is the window position. */
private fun View.press() = pos().let { touch(MotionEvent.ACTION_DOWN, it[0], it[1]) }

@RunWith(RobolectricTestRunner::class)
class FloaterTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() {
            SdkServer.start().config = """{"floater_config":{"gravity":2,"percent":30},"gift_link":"http://127.0.0.1/gifts"}"""
        }
    }

    @Test
    fun showsAtTheConfiguredPlaceAfterEachLoginWithItsBadge() {
        val d = AppDriver().startGame().login().settle(3500)
        val f = floaters().single()
        assertEquals(listOf(320 - 21, 470 * 30 / 100 - 21), f.pos()) // right edge, half hidden
        val badge = f.findViewById<View>(R.id.floater_badge)
        assertEquals(View.VISIBLE, badge.visibility) // no mobile bound yet, and binding earns a gift
        PluginCache.getUserProfileOrNull()!!.mobile = "13800138000"
        PluginHostCompat.updateFloater()
        assertEquals(View.GONE, badge.visibility)
        PlatformHelper.doChangeAccount()
        d.settle()
        assertTrue(floaters().isEmpty())
        PlatformHelper.doLogin(3)
        d.settle(4000)
        assertEquals(listOf("3 <- ${GameSdk.getLoginUser()!!.userId}__${GameSdk.getLoginUser()!!.accessToken}"), d.lua().takeLast(1))
        assertEquals(1, floaters().size) // shown again after the next login
        d.close()
    }
}

@RunWith(RobolectricTestRunner::class)
class FloaterDragTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() {
            SdkServer.start().config = "{}"
        }
    }

    @Test
    fun dragMovesSnapsOrHidesOverTheCloseHint() {
        val d = AppDriver().startGame().login().settle(3500)
        val f = floaters().single()
        assertEquals(listOf(-21, 470 / 2 - 21), f.pos()) // default: left edge, middle, half hidden
        f.press().touch(MotionEvent.ACTION_MOVE, 250, 300, 100)
        assertEquals(listOf(250, 300), f.pos())
        f.touch(MotionEvent.ACTION_UP, 250, 300, 100)
        assertEquals(listOf(320 - 42, 300), f.pos()) // snapped to the nearer edge
        d.settle(3500)
        assertEquals(listOf(320 - 21, 300), f.pos())
        for (button in listOf("floater_cancel", "floater_hide")) {
            f.press().touch(MotionEvent.ACTION_MOVE, 100, 100, 1000)
            val hint = windows().filterIsInstance<FloaterCloseHintView>().single()
            assertEquals(Gravity.BOTTOM, (hint.layoutParams as WindowManager.LayoutParams).gravity)
            val close = hint.getCloseLocation()
            f.touch(MotionEvent.ACTION_MOVE, close.left, close.top, 1100).touch(MotionEvent.ACTION_UP, close.left, close.top, 1100)
            assertTrue(windows().none { it is FloaterCloseHintView })
            d.settle().click(button).settle()
            assertEquals(button == "floater_cancel", floaters().isNotEmpty()) // 取消 keeps it, 隐藏 hides it
        }
        d.close()
    }
}

@RunWith(RobolectricTestRunner::class)
class FloaterFlipTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() {
            SdkServer.start()
        }
    }

    @Test
    fun flipToggleClickAndPauseResume() {
        val d = AppDriver().startGame()
        val sensors = shadowOf(d.top!!.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        d.login()
        fun flip() = listOf(-10f, 10f).forEach {
            sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, 0f, it)).build()
            )
        }
        flip()
        assertTrue(floaters().isEmpty())
        flip()
        floaters().single()
        PluginHostFactory.newInstance().create().toggleFloater()
        assertTrue(floaters().isEmpty())
        PluginHostFactory.newInstance().create().toggleFloater()
        val g = floaters().single()
        g.press().touch(MotionEvent.ACTION_UP, g.pos()[0], g.pos()[1])
        d.settle()
        assertEquals("UserCenterActivity", d.top!!.javaClass.simpleName) // the game is paused
        flip()
        assertEquals(listOf(g), floaters()) // not listening while paused
        d.top!!.windowManager.removeView(g) // the window is lost in the background
        d.back().settle()
        assertEquals("AppActivity", d.top!!.javaClass.simpleName)
        assertNotSame(g, floaters().single()) // re-added on resume
        flip()
        assertTrue(floaters().isEmpty())
        d.close()
    }
}
