package com.ky.gamesdk.internal.api

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ky.gamesdk.internal.PluginApi

/**
 * The server's reply: code 0 means success, otherwise message says what went wrong.
 */
@PluginApi
@Keep
class ApiResponse<T>(
        @SerializedName("code")
        val code: Int,

        @SerializedName("message")
        val message: String,

        @SerializedName("data")
        val data: T?
)
