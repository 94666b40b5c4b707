/*
 * Extension forms of getImei and getMacAddress in DeviceUtils.
 */
@file:PluginApi
@file:Keep
@file:JvmName("DeviceExt")

package com.ky.gamesdk.util

import android.content.Context
import android.support.annotation.Keep

import com.ky.gamesdk.internal.PluginApi

fun Context.getImei(): String = getImei(this)

fun Context.getMacAddress(): String = getMacAddress(this)
