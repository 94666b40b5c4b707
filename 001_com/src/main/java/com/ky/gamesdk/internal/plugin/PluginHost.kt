/*
 * Declares what plugins can ask of the host: register event statistics, supply a floater
 * implementation, and toggle or update it, plus a factory that returns a PluginHost.
 */
package com.ky.gamesdk.internal.plugin

import android.support.annotation.Keep

import com.ky.gamesdk.internal.Host
import com.ky.gamesdk.internal.PluginApi
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.internal.stats.EventStats

@PluginApi
@Keep
interface PluginHost : Host {

    fun addEventStats(stats: EventStats)

    fun setFloaterImpl(floater: Floater)

    fun toggleFloater()

    fun updateFloater()

    @PluginApi
    @Keep
    interface Factory {

        fun create(): PluginHost
    }
}
