/*
 * Exposes the SDK's version name, version code and release date as read-only top-level properties,
 * each returning a private constant.
 */
@file:Keep
@file:PluginApi

package com.ky.gamesdk

import android.support.annotation.Keep
import com.ky.gamesdk.internal.PluginApi

private const val RELEASE_DATE = "2021.1.14"

private const val VERSION_CODE = 110

private const val VERSION_NAME = "1.1.0"

@PluginApi
val sdkVersionName
    get() = VERSION_NAME

@PluginApi
val sdkVersionCode
    get() = VERSION_CODE

@PluginApi
val sdkReleaseDate
    get() = RELEASE_DATE
