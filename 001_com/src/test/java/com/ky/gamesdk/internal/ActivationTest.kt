/*
 * Checks that app start sends one activation report to SdkServer and that a later reportActivate
 * call sends nothing. The test drives the Robolectric main looper by hand through idleMainUntil.
 */
package com.ky.gamesdk.internal

import android.os.Looper
import com.ky.gamesdk.util.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.SdkServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ActivationTest {

    companion object {
        // Before the app starts, so the SDK is pointed at the stand-in.
        @JvmStatic
        @BeforeClass
        fun startServer() {
            SdkServer.start()
        }
    }

    @Test
    fun appStartReportsActivationOnce() {
        val server = SdkServer.start()
        // MyApplication's start has sent the report; the reply marks the device activated.
        idleMainUntil(10_000) { Preferences.getBoolean("ACTIVATED") }
        assertTrue(Preferences.getBoolean("ACTIVATED"))
        // The last activation post must carry exactly the keys imei and mac, no more and no fewer.
        assertEquals(setOf("imei", "mac"), server.posts("Sdk/activate").last().keys)

        val sent = server.requests().size
        reportActivate(RuntimeEnvironment.getApplication())
        // A condition of false makes the helper idle the full 500 ms, giving any extra request
        // time to arrive.
        idleMainUntil(500) { false }
        assertEquals(sent, server.requests().size)
    }

    /**
     * Idles the main looper and sleeps 10 ms per round until done returns true or time runs out;
     * it never fails on timeout, so the assertions that follow decide.
     */
    private fun idleMainUntil(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
