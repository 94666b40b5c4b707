/*
 * Answers whether each of four fixed plugin packages is loaded by asking the VirtualApk
 * PluginManager instance for the given context for a loaded plugin under that package name.
 */
package com.ky.gamesdk.internal.plugin

import android.content.Context

import com.didi.virtualapk.PluginManager

object PluginChecks {

    private const val basePluginPackage = "com.ky.gamesdk.plugin.base"
    private const val loginPluginPackage = "com.ky.gamesdk.plugin.login"
    private const val centerPluginPackage = "com.ky.gamesdk.plugin.center"
    private const val payPluginPackage = "com.ky.gamesdk.plugin.pay"

    @JvmStatic
    fun isBasePluginLoaded(context: Context): Boolean {
        // A null lookup means not loaded; nothing is cached here, so each call reflects
        // PluginManager's state at that moment.
        return PluginManager.getInstance(context).getLoadedPlugin(basePluginPackage) != null
    }

    @JvmStatic
    fun isLoginPluginLoaded(context: Context): Boolean {
        return PluginManager.getInstance(context).getLoadedPlugin(loginPluginPackage) != null
    }

    @JvmStatic
    fun isCenterPluginLoaded(context: Context): Boolean {
        return PluginManager.getInstance(context).getLoadedPlugin(centerPluginPackage) != null
    }

    @JvmStatic
    fun isPayPluginLoaded(context: Context): Boolean {
        return PluginManager.getInstance(context).getLoadedPlugin(payPluginPackage) != null
    }
}
