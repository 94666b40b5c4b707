package com.ky.gamesdk.internal

import com.google.gson.annotations.SerializedName

/**
 * One plugin entry of a version check result: its package, version and download address.
 */
internal data class PluginInfo(
        @SerializedName("package_name")
        var packageName: String?,

        @SerializedName("version")
        var versionCode: Int = 0,

        @SerializedName("url")
        var downloadUrl: String?
)
