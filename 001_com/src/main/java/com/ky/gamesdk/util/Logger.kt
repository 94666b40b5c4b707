package com.ky.gamesdk.util

import android.support.annotation.Keep
import android.util.Log
import com.ky.gamesdk.internal.GameConfig
import com.ky.gamesdk.internal.PluginApi

/**
 * SDK log: debug lines are written only when GameConfig.DEBUG is on, errors always.
 */
@PluginApi
@Keep
object Logger {

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (GameConfig.DEBUG) {
            Log.d(tag, msg)
        }
    }

    @JvmStatic
    fun err(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
