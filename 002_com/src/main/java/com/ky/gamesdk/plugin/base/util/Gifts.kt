/*
 * Opens H5PageActivity with the configured gift link; does nothing when the config is not loaded
 * or the link is null or empty.
 */
package com.ky.gamesdk.plugin.base.util

import android.content.Context
import com.ky.gamesdk.plugin.base.config.GameConfigLoader
import com.ky.gamesdk.plugin.base.ui.H5PageActivity

/**
 * 打开礼包页面(游戏配置中的礼包链接)
 */
fun startGiftsActivity(context: Context) {
    val giftLink = GameConfigLoader.getGameConfig()?.giftLink
    if (!giftLink.isNullOrEmpty()) {
        H5PageActivity.starter(context, giftLink)
    }
}
