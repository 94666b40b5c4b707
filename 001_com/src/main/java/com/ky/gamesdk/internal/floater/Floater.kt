package com.ky.gamesdk.internal.floater

import android.app.Activity
import android.support.annotation.Keep
import com.ky.gamesdk.internal.PluginApi

/**
 * The floating button a plugin supplies; the host shows it on the main activity and drives it.
 */
@PluginApi
@Keep
interface Floater {

    fun show(activity: Activity)

    fun hide()

    fun update()

    fun toggle()

    fun onResume()

    fun onPause()
}
