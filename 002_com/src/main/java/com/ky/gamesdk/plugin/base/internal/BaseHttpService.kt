/*
 * Declares the form-encoded POST endpoints the plugin calls, each returning a Retrofit Call of
 * ApiResponse; baseHttpApi builds the implementation through createHttpService.
 */
package com.ky.gamesdk.plugin.base.internal

import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.internal.api.createHttpService
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.config.GameConfig
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface BaseHttpService {

    /**
     * 游戏配置
     */
    @FormUrlEncoded
    @POST("Game/config")
    fun gameConfig(@Field("app_id") appId: Int): Call<ApiResponse<GameConfig>>

    /**
     * 实名认证, 返回认证后的用户资料
     */
    @FormUrlEncoded
    @POST("Personal/realnameAuth")
    fun realnameAuth(
        @Field("realname") realname: String,
        @Field("id_card") idCard: String
    ): Call<ApiResponse<UserProfile>>

    /**
     * 心跳, 会话失效时返回非0
     */
    @FormUrlEncoded
    @POST("Auth/heartbeat")
    fun heartbeat(
        @Field("userid") userId: String,
        @Field("sessionid") sessionId: String
    ): Call<ApiResponse<Void>>
}

/**
 * The first access from any caller creates the service; later accesses share it.
 */
internal val baseHttpApi: BaseHttpService by lazy {
    createHttpService(BaseHttpService::class.java)
}
