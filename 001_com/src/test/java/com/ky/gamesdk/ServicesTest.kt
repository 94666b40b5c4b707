/*
 * Robolectric tests of the SDK's helper services: the password and payload ciphers, the sorted
 * query builder, preferences, the crash report, the foreground/background observer, dp and sp
 * units, the main-thread check, and the login fields added to form requests. The stub server is
 * started once for the class. Tests that log a user in through the host log out again before they
 * end.
 */
package com.ky.gamesdk

import android.app.Activity
import android.os.Looper
import com.ky.gamesdk.internal.AppLifecycleObserver
import com.ky.gamesdk.internal.aesDecrypt
import com.ky.gamesdk.internal.aesEncrypt
import com.ky.gamesdk.internal.api.ApiClient
import com.ky.gamesdk.internal.decryptPassword
import com.ky.gamesdk.internal.encryptPassword
import com.ky.gamesdk.internal.plugin.PluginHostFactory
import com.ky.gamesdk.util.Preferences
import com.ky.gamesdk.util.buildSortedQuery
import com.ky.gamesdk.util.dp
import com.ky.gamesdk.util.sp
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.SdkServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    companion object {
        @JvmStatic @BeforeClass fun server() { SdkServer.start() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The DES form is Base64 text. The AES form is uppercase hex whose length is a multiple of 32,
     * one 16-byte block per 32 digits. "00ff" is only two bytes, not a whole block, so decrypting
     * it throws.
     */
    @Test fun encipherRoundTrips() {
        val des = encryptPassword("pa55 密码")
        assertTrue(des != "pa55 密码" && des.matches(Regex("[A-Za-z0-9+/=]+")))
        assertEquals("pa55 密码", decryptPassword(des))
        val aes = aesEncrypt("{\"a\":1}")
        assertTrue(aes.matches(Regex("([0-9A-F]{32})+")))
        assertEquals("{\"a\":1}", aesDecrypt(aes))
        assertThrows(Exception::class.java) { aesDecrypt("00ff") }
    }

    /**
     * Keys are sorted and pairs with empty values are dropped, so {b=2, c=, a=1} gives "a=1&b=2".
     * A map whose values are all empty gives an empty string, while an empty map throws.
     */
    @Test fun paramsEncoderSortsAndDropsEmptyValues() {
        assertEquals("a=1&b=2", buildSortedQuery(mapOf("b" to "2", "c" to "", "a" to "1")))
        assertEquals("", buildSortedQuery(mapOf("c" to "")))
        assertThrows(IllegalStateException::class.java) { buildSortedQuery(emptyMap()) }
    }

    /**
     * Missing keys read as 0, null, an empty string or the given default.
     */
    @Test fun preferencesKeepValuesWithDefaults() {
        assertEquals(0, Preferences.getInt("n"))
        assertNull(Preferences.getStringOrNull("s"))
        assertEquals("", Preferences.getString("s"))
        assertTrue(Preferences.getBoolean("b", true))
        Preferences.putInt("n", 3)
        Preferences.putString("s", "x")
        Preferences.putLong("l", 5L)
        Preferences.putBoolean("b", false)
        assertEquals(3, Preferences.getInt("n"))
        assertEquals("x", Preferences.getStringOrNull("s"))
        assertEquals(5L, Preferences.getLong("l"))
        assertFalse(Preferences.getBoolean("b", true))
        assertTrue(Preferences.contains("l") && !Preferences.contains("z"))
    }

    @Test fun crashWritesAReport() {
        PluginHostFactory.newInstance().create().onLoginSuccess(UserInfo("u7", "s7", false, 0, 0))
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("boom"))
        GameSdk.logout()
        // The report lands in the external cache's Crash folder and names the logged-in user and
        // the SDK version.
        val report = File(app.externalCacheDir, "Crash").listFiles()!!.first().readText()
        assertTrue(report.contains("Login User: u7") && report.contains("SDK Version: 110 -- 1.1.0"))
        assertTrue(report.contains("RuntimeException: boom"))
    }

    @Test fun lifecycleObserverReportsForegroundAndBackground() {
        val seen = mutableListOf<String>()
        val listener = object : AppLifecycleObserver.OnAppLifecycleChangeListener {
            override fun onForeground() { seen += "fg" }
            override fun onBackground() { seen += "bg" }
        }
        AppLifecycleObserver.registerListener(listener)
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        // Stopping one of two started activities leaves the app in the foreground; only the last
        // stop reports background.
        first.pause().stop()
        assertEquals(listOf("fg"), seen)
        second.pause().stop()
        AppLifecycleObserver.unregisterListener(listener)
        assertEquals(listOf("fg", "bg"), seen)
    }

    /**
     * hdpi is density 1.5, and values round to the nearest pixel. So 3 gives 4.5, shown as 5; 2.5
     * gives 3.75, shown as 4; and 10 sp at the default font scale gives 15.
     */
    @Config(qualifiers = "hdpi")
    @Test fun unitsRoundToWholePixels() {
        assertEquals(5, 3.dp)
        assertEquals(4, 2.5f.dp)
        assertEquals(15, 10.sp)
    }

    @Test fun threadUtilsTellTheMainThread() {
        assertTrue(com.ky.gamesdk.util.isMainThread())
        var off: Boolean? = null
        val t = Thread { off = com.ky.gamesdk.util.isMainThread() }
        t.start(); t.join(5000)
        assertEquals(false, off)
    }

    @Test fun requestsCarryTheLoggedInUser() {
        val server = SdkServer.start()
        PluginHostFactory.newInstance().create().onLoginSuccess(UserInfo("u9", "s9", false, 0, 0))
        // While u9 is logged in, the interceptor adds userid and sessionid to the form; after
        // logout, the second post carries no userid.
        ApiClient.service.reportCrash("log", "model", "os").execute()
        GameSdk.logout()
        ApiClient.service.reportCrash("log2", "model", "os").execute()
        val posts = server.posts("Sdk/crash").takeLast(2)
        assertEquals(listOf("u9", null), posts.map { it["userid"] })
        assertEquals("s9", posts[0]["sessionid"])
        assertEquals("log", posts[0]["log"])
    }
}
