/*
 * Posts the host's appId to Game/config and hands the result to observers. addObserver either
 * answers at once from the stored config or queues the observer and calls load, whose mLoading
 * flag keeps one request in flight.
 */
package com.ky.gamesdk.plugin.base.config

import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.base.internal.baseHttpApi
import com.ky.gamesdk.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 游戏配置加载器: 插件启动时(第一个观察者加入时)从服务端加载一次并保存,
 * 加载成功后在主线程通知观察者; 成功后加入的观察者立即收到通知.
 */
object GameConfigLoader {

    interface Observer {
        fun loadSuccess(gameConfig: GameConfig)
    }

    private const val TAG = "GameConfigLoader"

    private val mObservers = mutableListOf<Observer>()
    private var mGameConfig: GameConfig? = null
    private var mLoading = false

    fun getGameConfig(): GameConfig? = mGameConfig

    fun addObserver(observer: Observer) {
        val gameConfig = mGameConfig
        if (gameConfig != null) {
            observer.loadSuccess(gameConfig)
            return
        }
        mObservers.add(observer)
        load()
    }

    private fun load() {
        // An observer added while a request is running only joins the queue.
        if (mLoading) {
            return
        }
        mLoading = true
        baseHttpApi.gameConfig(PluginHostCompat.appId).enqueue(object : Callback<ApiResponse<GameConfig>> {
            override fun onFailure(call: Call<ApiResponse<GameConfig>>, tr: Throwable) {
                // On failure the queue is kept and nothing is stored, so the next addObserver
                // starts a new request and the waiting observers are served then.
                mLoading = false
                Logger.err(TAG, "load game config failed: $tr")
            }

            override fun onResponse(call: Call<ApiResponse<GameConfig>>, resp: Response<ApiResponse<GameConfig>>) {
                mLoading = false
                // A null body, a nonzero code or null data all count as failure.
                val gameConfig = resp.body()?.takeIf { it.code == 0 }?.data
                if (gameConfig == null) {
                    Logger.err(TAG, "load game config failed: ${resp.code()} ${resp.body()?.message}")
                    return
                }
                mGameConfig = gameConfig
                mObservers.forEach { it.loadSuccess(gameConfig) }
                // Cleared after notifying, since later observers are answered straight from
                // mGameConfig.
                mObservers.clear()
            }
        })
    }
}
