/*
 * Holds an activity through a WeakReference; each non-null set replaces it, so get returns the
 * latest activity, or null once that activity has been collected.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the last non-null activity it is given, held weakly.
 */
internal class WeakActivityHolder : ValueHolder<Activity?> {

    private var activityRef: WeakReference<Activity>? = null

    override fun get(): Activity? = activityRef?.get()

    override fun set(value: Activity?) {
        if (value != null) {
            activityRef = WeakReference(value)
        }
    }
}
