package com.melvovio.civilization

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.SdkServer
import java.io.File

/**
 * Runs the game under Robolectric with the stand-ins and plays the script named by the system
 * property `game.script` (see README: "Start the game"). Not a test: surefire runs it only when
 * asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
class GameRunner {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            SdkServer.start()
        }
    }

    @Test
    fun play() {
        val driver = AppDriver().startGame()
        report(driver)
        for (line in File(System.getProperty("game.script")).readLines().map { it.trim() }) {
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            val words = line.split(" ", limit = 3)
            when (words[0]) {
                "type" -> driver.type(words[1], words.getOrElse(2) { "" })
                "click" -> driver.click(words[1])
                "back" -> driver.back()
                else -> bridge(line)
            }
            report(driver.settle())
        }
        driver.close()
    }

    /** A bridge call as Lua makes it: `name`, `name id`, `name text` or `name text id`. */
    private fun bridge(line: String) {
        val name = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        val id = rest.substringAfterLast(' ').toIntOrNull()
        val text = if (id != null) rest.substringBeforeLast(' ', "").trim() else rest
        when {
            rest.isEmpty() -> PlatformHelper.InvokeMethod(name)
            id != null && text.isEmpty() -> PlatformHelper.InvokeMethod(name, id)
            id != null -> PlatformHelper.InvokeMethod(name, text, id)
            else -> PlatformHelper.InvokeMethod(name, text)
        }
    }

    private fun report(driver: AppDriver) {
        driver.lua() // the Lua stand-in prints each reply as it comes
        driver.toasts().forEach { println("  toast: $it") }
        println("  screen ${driver.top?.javaClass?.simpleName}: ${driver.screenTexts().joinToString(" | ")}")
    }
}
