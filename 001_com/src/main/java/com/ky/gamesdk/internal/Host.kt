/*
 * Describes the host app to the SDK: its ids, key, channel, context and current main activity,
 * plus every HostCallback event.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep

@PluginApi
@Keep
interface Host : HostCallback {

    val appId: Int

    val appKey: String

    val context: Context

    val channelId: String

    val mainActivity: Activity?
}
