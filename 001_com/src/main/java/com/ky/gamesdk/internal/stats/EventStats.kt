package com.ky.gamesdk.internal.stats

import android.support.annotation.Keep
import com.ky.gamesdk.internal.PluginApi

/**
 * Receives the game events that StatsTracker hands out.
 */
@PluginApi
@Keep
interface EventStats {

    fun onExit()

    fun onRegister()

    fun onPayed(amount: Int, registerTime: Int)

    fun onRoleLevelUp(level: Int)
}
