package com.ky.gamesdk.util

import android.content.Context

/**
 * 渠道工具: the channel comes from the manifest meta-data KY_CHANNEL, or is the default one.
 */
object ChannelUtils {

    private const val CHANNEL_KEY = "KY_CHANNEL"
    private const val DEFAULT_CHANNEL = "default"

    @JvmStatic
    fun getChannel(context: Context): String =
            getMetaString(context, CHANNEL_KEY).ifEmpty { DEFAULT_CHANNEL }
}
