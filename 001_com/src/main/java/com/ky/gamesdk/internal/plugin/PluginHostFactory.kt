/*
 * Builds PluginHost handles from whatever API object ApiLocator currently holds; callers obtain
 * the factory through newInstance because the constructor is private.
 */
package com.ky.gamesdk.internal.plugin

import android.support.annotation.Keep

import com.ky.gamesdk.internal.ApiLocator
import com.ky.gamesdk.internal.PluginApi

@PluginApi
@Keep
class PluginHostFactory private constructor() : PluginHost.Factory {

    companion object {

        @JvmStatic
        fun newInstance(): PluginHostFactory {
            return PluginHostFactory()
        }
    }

    override fun create(): PluginHost {
        // Only a PluginHostImpl is returned as PluginHost; any other result, including null, ends
        // in IllegalStateException.
        return when (val host = ApiLocator.getInstance().getApi()) {
            is PluginHostImpl -> host
            else -> throw IllegalStateException("fuck.")
        }
    }
}
