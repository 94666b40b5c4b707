/*
 * Converts dp and sp sizes into whole pixels using the system display metrics, which are read once
 * when the file loads. Adding 0.5f before truncating rounds to the nearest pixel.
 */
@file:PluginApi
@file:Keep

package com.ky.gamesdk.util

import android.content.res.Resources
import android.support.annotation.Keep

import com.ky.gamesdk.internal.PluginApi

// 适配尺寸的工具

/**
 * 屏幕密度
 */
private val density: Float = Resources.getSystem().displayMetrics.density

/**
 * 转为dp
 */
val Int.dp: Int
    get() = (this * density + 0.5f).toInt()

/**
 * 字体缩放密度
 */
private val scaledDensity: Float = Resources.getSystem().displayMetrics.scaledDensity

/**
 * Uses scaledDensity, which follows the user's font scale. For example, 10.sp at 2.75 gives (27.5
 * + 0.5).toInt() = 28.
 */
val Int.sp: Int
    get() = (this * scaledDensity + 0.5f).toInt()

/**
 * 转为dp
 */
val Float.dp: Int
    get() = (this * density + 0.5f).toInt()

val Float.sp: Int
    get() = (this * scaledDensity + 0.5f).toInt()
