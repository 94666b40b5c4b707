/*
 * Gson model of a version check result, mapping JSON keys such as callback onto downloadUrl and
 * plugins onto a PluginInfo list.
 */
package com.ky.gamesdk.internal

import com.google.gson.annotations.SerializedName

internal data class AppVersion(
        @SerializedName("new_version")
        var versionCode: Int = 0,

        @SerializedName("version")
        var versionName: String?,

        @SerializedName("callback")
        var downloadUrl: String?,

        @SerializedName("plugins")
        var plugins: List<PluginInfo>
)
