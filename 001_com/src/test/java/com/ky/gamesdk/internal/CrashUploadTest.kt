/*
 * Writes three crash logs, installs CrashReporter, and checks that each log is posted to Sdk/crash
 * and that only logs the server accepts are deleted afterwards.
 */
package com.ky.gamesdk.internal

import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.SdkServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CrashUploadTest {

    companion object {
        // Before the app starts, so the SDK is pointed at the stand-in.
        @JvmStatic
        @BeforeClass
        fun startServer() {
            SdkServer.start()
        }
    }

    @Test
    fun nextStartUploadsSavedLogsAndDeletesAccepted() {
        val server = SdkServer.start().apply { reset() }
        val app = RuntimeEnvironment.getApplication()
        val small = CrashReporter.getCrashLogFile(app).apply { writeText("java.lang.IllegalStateException") }
        // The pauses separate the three getCrashLogFile calls in time; the test needs three
        // distinct files.
        Thread.sleep(2)
        val big = CrashReporter.getCrashLogFile(app).apply { writeText("x".repeat(10_000)) }
        Thread.sleep(2)
        val empty = CrashReporter.getCrashLogFile(app).apply { writeText("") }

        CrashReporter.install(app)
        val end = System.currentTimeMillis() + 10_000
        // Polls every 10 ms for up to 10 s until the small and big files are gone and three crash
        // posts have arrived.
        while ((small.exists() || big.exists() || server.posts("Sdk/crash").size < 3) && System.currentTimeMillis() < end) Thread.sleep(10)

        val logs = server.posts("Sdk/crash").map { it["log"] }
        // A set is compared, so posting order is not checked; the 10,000-character log arrives cut
        // to its first 8192 characters.
        assertEquals(setOf("java.lang.IllegalStateException", "x".repeat(8192), ""), logs.toSet())
        // The server refuses the empty log, so only that file stays for the next start.
        assertEquals(listOf(false, false, true), listOf(small, big, empty).map { it.exists() })
    }
}
