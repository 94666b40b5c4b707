/*
 * Runs a self-rescheduling loop on the main looper: each beat posts a heartbeat for the logged-in
 * user and, if the loop continues, posts the next beat INTERVAL (60,000 ms) later. Starting the
 * service again resets the loop, and destroying it removes the pending beat and cancels the
 * request in flight.
 */
package com.ky.gamesdk.plugin.base.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.plugin.base.internal.baseHttpApi
import com.ky.gamesdk.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 心跳服务: 用户登录期间定时上报心跳; 用户未登录或会话失效(返回非0)时停止.
 */
class HeartbeatService : Service() {

    private val mHandler = Handler(Looper.getMainLooper())
    private val mBeat = Runnable { beat() }
    private var mCall: Call<ApiResponse<Void>>? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Removing first keeps repeated starts from running two loops at once.
        mHandler.removeCallbacks(mBeat)
        mHandler.post(mBeat)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        mHandler.removeCallbacks(mBeat)
        mCall?.cancel()
        super.onDestroy()
    }

    private fun beat() {
        val user = GameSdk.getLoginUser()
        if (user == null) {
            stopSelf()
            return
        }
        mCall = baseHttpApi.heartbeat(user.userId, user.accessToken)
        mCall!!.enqueue(object : Callback<ApiResponse<Void>> {
            override fun onFailure(call: Call<ApiResponse<Void>>, tr: Throwable) {
                // A cancel from onDestroy lands here; skipping the repost ends the loop, while
                // other failures retry after the interval.
                if (!call.isCanceled) {
                    mHandler.postDelayed(mBeat, INTERVAL)
                }
            }

            override fun onResponse(call: Call<ApiResponse<Void>>, resp: Response<ApiResponse<Void>>) {
                val response = resp.body()
                // Only a parsed body with a nonzero code stops the service; a null body, as on an
                // HTTP error status, keeps the loop going.
                if (response != null && response.code != 0) {
                    Logger.debug(TAG, "heartbeat stopped: ${response.message}")
                    stopSelf()
                } else {
                    mHandler.postDelayed(mBeat, INTERVAL)
                }
            }
        })
    }

    companion object {
        private const val TAG = "HeartbeatService"
        private const val INTERVAL = 60_000L

        fun starter(context: Context) {
            context.startService(Intent(context, HeartbeatService::class.java))
        }
    }
}
