package com.melvovio.civilization

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.SdkServer
import java.time.Duration
import java.time.Instant

/**
 * Plays the host's and the player's part around the app under Robolectric: launches the
 * activities and services the app starts, drops finished activities, runs the main looper while
 * the server stand-in answers, and finds, types into and clicks views by their id names.
 */
class AppDriver {
    val app = RuntimeEnvironment.getApplication()
    val server: SdkServer = SdkServer.start()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val services = mutableMapOf<String, ServiceController<out Service>>()
    private var toastsSeen = 0

    // The device clock reads the real date (Robolectric's starts in 1970), so "today" means today.
    init { SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli()) }

    val top: Activity? get() = activities.lastOrNull()?.get()

    fun startGame(): AppDriver {
        activities += Robolectric.buildActivity(AppActivity::class.java).setup()
        return settle()
    }

    /**
     * Runs the main looper, [millis] of clock in steps, until nothing moves for a while: no new
     * activity or service, no request in flight at the server and no task due on the looper.
     */
    fun settle(millis: Long = 2000): AppDriver {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 15_000
        var quiet = 0
        var clock = 0L
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            looper.idle()
            val moved = pump()
            if (clock < millis) {
                looper.idleFor(Duration.ofMillis(100))
                clock += 100
                quiet = 0
            } else if (moved || server.inFlight() > 0 || !looper.isIdle) quiet = 0 else quiet++
            Thread.sleep(10)
        }
        return this
    }

    /** Runs the looper until [done] holds, or fails after ten seconds. */
    fun until(done: () -> Boolean): AppDriver {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out; screen: ${screenTexts()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            pump()
            Thread.sleep(10)
        }
        return this
    }

    private fun pump(): Boolean {
        var moved = false
        val shadowApp = shadowOf(app)
        while (true) {
            val intent = shadowApp.nextStartedActivity ?: break
            val name = intent.component?.className ?: continue
            activities.lastOrNull()?.pause()
            @Suppress("UNCHECKED_CAST")
            activities += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
            moved = true
        }
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            val name = intent.component!!.className
            // As on Android: a service is created once; a later start goes to the running instance.
            val running = services[name]
            @Suppress("UNCHECKED_CAST")
            if (running != null) running.withIntent(intent).startCommand(0, 1)
            else services[name] = Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1)
            moved = true
        }
        services.values.removeAll { controller -> shadowOf(controller.get()).isStoppedBySelf.also { if (it) controller.destroy() } }
        val finished = activities.filter { it.get().isFinishing || it.get().isDestroyed }
        if (finished.isNotEmpty()) {
            finished.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
            activities -= finished.toSet()
            activities.lastOrNull()?.resume()
            moved = true
        }
        return moved
    }

    /** The window on top: a showing dialog, else the top activity's. */
    fun root(): View? {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) return dialog.window!!.decorView
        return top?.window?.decorView
    }

    fun view(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        check(id != 0) { "no id $idName" }
        return root()?.findViewById(id) ?: error("no view $idName on ${top?.javaClass?.simpleName}")
    }

    fun type(idName: String, text: String) = apply { (view(idName) as EditText).setText(text) }

    /** Clicks the view; a check box or radio button toggles without a listener of its own. */
    fun click(idName: String) = apply { view(idName).let { check(it.performClick() || it is CompoundButton) { "$idName not clickable" } } }

    fun back() = apply {
        val dialog: Dialog? = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) dialog.onBackPressed() else top?.onBackPressed()
    }

    /** What Lua received since the last call, as `<id> <- <text>` lines. */
    fun lua(): List<String> = Cocos2dxLuaJavaBridge.replies().also { Cocos2dxLuaJavaBridge.clear() }

    /** Toasts shown since the last call. */
    fun toasts(): List<String> {
        val shown = ShadowToast.shownToastCount()
        val texts = if (shown > toastsSeen) listOf(ShadowToast.getTextOfLatestToast()) else emptyList()
        toastsSeen = shown
        return texts
    }

    /** The texts of the visible text views of the screen on top, in layout order. */
    fun screenTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) texts += if (v is EditText) "[${v.text}]" else v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        root()?.let { walk(it) }
        return texts
    }

    /** Ends every activity and service, so the next test starts clean. */
    fun close() {
        activities.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        activities.clear()
        services.values.forEach { it.destroy() }
        services.clear()
        Cocos2dxLuaJavaBridge.clear()
    }
}
