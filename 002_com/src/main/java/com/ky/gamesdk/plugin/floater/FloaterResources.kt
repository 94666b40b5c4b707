/*
 * Gets the resources of the loaded login plugin from VirtualAPK's PluginManager, so floater code
 * can load drawables packaged in that plugin through getPluginDrawable.
 */
package com.ky.gamesdk.plugin.floater

import android.content.res.Resources
import android.graphics.drawable.Drawable

import com.didi.virtualapk.PluginManager
import com.ky.gamesdk.plugin.base.PluginHostCompat

fun getLoginPluginRes(): Resources {
    return PluginManager.getInstance(PluginHostCompat.context).getLoadedPlugin(PLUGIN_NAME).resources
}

fun getPluginDrawable(id: Int): Drawable {
    return getLoginPluginRes().getDrawable(id)
}

private const val PLUGIN_NAME = "com.ky.gamesdk.plugin.login"
