/*
 * Hands each game event to every EventStats that plugins have added, in the order they were added.
 */
package com.ky.gamesdk.internal.stats

internal object StatsTracker {

    private val statsList = mutableListOf<EventStats>()

    fun addEventStats(stats: EventStats) {
        statsList.add(stats)
    }

    fun onExit() = statsList.forEach { it.onExit() }

    fun onRegister() = statsList.forEach { it.onRegister() }

    fun onPayed(amount: Int, registerTime: Int) = statsList.forEach { it.onPayed(amount, registerTime) }

    fun onRoleLevelUp(level: Int) = statsList.forEach { it.onRoleLevelUp(level) }
}
