package com.ky.gamesdk.plugin.login

import android.app.Application
import android.view.LayoutInflater
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The hand-written R.java is the compiled one: every constant the plugin code uses must name
// the same resource in the APK that aapt builds, and every layout it inflates must inflate.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RConsistencyTest {
    @Test
    fun usedConstantsMatchTheApkAndLayoutsInflate() {
        val app = RuntimeEnvironment.getApplication()
        val used = File("src/main/java/com/ky/gamesdk/plugin").walk().filter { it.isFile }
            .flatMap { Regex("""(?<![\w.])R\.(\w+)\.(\w+)""").findAll(it.readText()) }
            .map { it.groupValues[1] to it.groupValues[2] }.toSet()
        assertTrue(used.size > 50)
        for ((type, name) in used) {
            val id = Class.forName("${R::class.java.name}\$$type").getField(name).getInt(null)
            assertEquals("$type/$name", app.resources.getResourceTypeName(id) + "/" + app.resources.getResourceEntryName(id))
            if (type == "layout") LayoutInflater.from(app).inflate(id, null)
        }
    }
}
