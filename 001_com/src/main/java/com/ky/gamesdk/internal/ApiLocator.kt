/*
 * Holds the one SDK implementation of the process, created on first use (the application's
 * attachBaseContext). GameSdk and PluginHostFactory both reach it here.
 */
package com.ky.gamesdk.internal

import com.ky.gamesdk.internal.plugin.PluginHostImpl

class ApiLocator private constructor() {

    private val api: GameSdkApi = PluginHostImpl()

    fun getApi(): GameSdkApi? = api

    companion object {

        private var instance: ApiLocator? = null

        @Synchronized
        fun getInstance(): ApiLocator = instance ?: ApiLocator().also { instance = it }

        @JvmStatic
        fun getGameSdkApi(): GameSdkApi = getInstance().api
    }
}
