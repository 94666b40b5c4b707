/*
 * Tracks whether the app is in the foreground by counting activity starts minus stops, and tells
 * registered listeners when that state flips. observe registers the callbacks only when given the
 * Application itself; any other Context is ignored. The count and the listener list live in this
 * singleton and are shared by every activity.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.support.annotation.Keep
import com.ky.gamesdk.util.Logger

@Keep
@PluginApi
object AppLifecycleObserver : Application.ActivityLifecycleCallbacks {

    fun observe(context: Context) {
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onActivityCreated: ${activity.javaClass.name}")
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.debug(TAG, "onActivityStarted: ${activity.javaClass.name}")
        // Checked before incrementing, so only the first start after the app was hidden is a
        // foreground transition: 0 to 1 fires onForeground, while 1 to 2 does not.
        if (foregroundCount <= 0) {
            Logger.debug(TAG, "onActivityStarted: onForeground.")
            mListeners?.forEach { it.onForeground() }
        }
        ++foregroundCount
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.debug(TAG, "onActivityResumed: ${activity.javaClass.name}")
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.debug(TAG, "onActivityPaused: ${activity.javaClass.name}")
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.debug(TAG, "onActivityStopped: ${activity.javaClass.name}")
        // Decremented before the check, so stopping the last visible activity (1 to 0) fires
        // onBackground, while stopping one of two (2 to 1) does not.
        --foregroundCount
        if (foregroundCount <= 0) {
            Logger.debug(TAG, "onActivityStopped: onBackground.")
            mListeners?.forEach { it.onBackground() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Ignored.
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.debug(TAG, "onActivityDestroyed: ${activity.javaClass.name}")
    }

    private var mListeners: MutableList<OnAppLifecycleChangeListener>? = null

    /**
     * The list is created on the first registration. A listener added twice is stored twice and
     * notified twice, and one remove drops only one entry.
     */
    fun registerListener(listener: OnAppLifecycleChangeListener) {
        if (mListeners == null) {
            mListeners = ArrayList()
        }
        mListeners?.add(listener)
    }

    fun unregisterListener(listener: OnAppLifecycleChangeListener) {
        mListeners?.remove(listener)
    }

    private var foregroundCount = 0

    @PluginApi
    @Keep
    interface OnAppLifecycleChangeListener {
        fun onForeground()
        fun onBackground()
    }

    private const val TAG = "AppLifecycleObserver"
}
