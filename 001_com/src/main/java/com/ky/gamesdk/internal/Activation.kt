/*
 * Reports device activation to the server using the device IMEI and MAC address, and stores a flag
 * in preferences so later calls skip the request. A module-level flag stops a second request from
 * starting while one is in flight. Both Retrofit callbacks clear that flag unless the call was
 * canceled. Each outcome becomes an ApiResult, and only Success or Nil marks the device as
 * activated.
 */
@file:Keep

package com.ky.gamesdk.internal

import android.content.Context
import android.support.annotation.Keep
import android.util.Log
import com.ky.gamesdk.internal.api.ApiClient
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.ApiResult
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.Preferences
import com.ky.gamesdk.util.getImei
import com.ky.gamesdk.util.getMacAddress
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "Activation"

private const val KEY_ACTIVATED = "ACTIVATED"

/**
 * Set just before enqueue and reset in onResponse and onFailure, but left unchanged when the call
 * reports it was canceled.
 */
private var isRequesting = false

fun reportActivate(context: Context) {
    val activated = Preferences.getBoolean(KEY_ACTIVATED)
    Log.d(TAG, "reportActivate: activated = $activated")
    // Skips the request when already activated or while one is pending; an error result leaves the
    // stored flag false, so the next call tries again.
    if (!activated && !isRequesting) {
        isRequesting = true
        val call = ApiClient.service.reportActivate(context.getImei(), context.getMacAddress())
        call.enqueue(object : Callback<ApiResponse<Void>> {
            override fun onResponse(call: Call<ApiResponse<Void>>, response: Response<ApiResponse<Void>>) {
                if (call.isCanceled) return
                isRequesting = false
                if (!response.isSuccessful) {
                    onResult(ApiResult.Error("\u670d\u52a1\u5668\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
                    return
                }
                val body = response.body()
                if (body == null) {
                    onResult(ApiResult.Error("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"))
                    return
                }
                // A nonzero body code means the server rejected the report, and its own message
                // and code are passed on.
                if (body.code != 0) {
                    onResult(ApiResult.Error(body.message, body.code))
                    return
                }
                if (body.data != null) {
                    onResult(ApiResult.Success(body.data))
                } else {
                    onResult(ApiResult.Nil)
                }
            }

            override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                tr.printStackTrace()
                if (call.isCanceled) return
                isRequesting = false
                // A timeout gets its own message; every other throwable gets the generic
                // connection-failure message.
                val message = if (tr is SocketTimeoutException)
                    "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                else "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                onResult(ApiResult.Error(message))
            }

            // Only a successful or empty result marks the device as activated.
            private fun onResult(result: ApiResult<*>) {
                if (result is ApiResult.Success || result is ApiResult.Nil) {
                    Logger.debug(TAG, "Report activate success.")
                    Preferences.putBoolean(KEY_ACTIVATED, true)
                }
            }
        })
    }
}
