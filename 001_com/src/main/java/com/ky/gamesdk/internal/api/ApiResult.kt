package com.ky.gamesdk.internal.api

import android.support.annotation.Keep
import com.ky.gamesdk.internal.PluginApi

/**
 * Outcome of a request: the data, an error message with the server's code (-1 when the error
 * did not come from the server), or a success without data.
 */
@PluginApi
@Keep
sealed class ApiResult<out T> {

    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(val error: String, val code: Int = -1) : ApiResult<Nothing>()

    object Nil : ApiResult<Nothing>()
}
