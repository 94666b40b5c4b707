/*
 * Declares the form-encoded POST endpoints for account login, registration, SMS codes, password
 * recovery, session checks, phone binding and one-tap login. Retrofit turns each one into a Call
 * that the caller must execute or enqueue. Each endpoint returns the shared ApiResponse wrapper.
 * It carries a UserProfile when the server yields an account and Void when only success matters.
 * Device fields default to cached values: uuid from S_UUID, emulator from emulatorState, and brand
 * and model from the util helpers, so callers normally pass only user input.
 */
package com.ky.gamesdk.plugin.login.internal

import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.util.brand
import com.ky.gamesdk.util.model
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface HttpService {

    /**
     * 账号登录
     */
    @FormUrlEncoded
    @POST("Auth/login")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("uuid") uuid: String = S_UUID,
        @Field("emulator") isEmulator: Int = emulatorState,
    ): Call<ApiResponse<UserProfile>>

    /**
     * 账号注册
     */
    @FormUrlEncoded
    @POST("Auth/register")
    fun normalRegister(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("mac") mac: String,
        @Field("is_android") isAndroid: Int = 1,
        @Field("mobile_brand") mobileBrand: String = brand,
        @Field("mobile_model") mobileModel: String = model,
        @Field("uuid") uuid: String = S_UUID,
        @Field("emulator") isEmulator: Int = emulatorState,
    ): Call<ApiResponse<UserProfile>>

    /**
     * 发送短信验证码
     *
     * [type] 验证码类型
     */
    @FormUrlEncoded
    @POST("Auth/sendmsg_a2318")
    fun sendSMSCode(
        @Field("mobile") mobile: String,
        @Field("type") type: String
    ): Call<ApiResponse<Void>>

    /**
     * 快速注册
     */
    @FormUrlEncoded
    @POST("Auth/one_click_register_a2318")
    fun quickRegister(
        @Field("password") password: String,
        @Field("mac") mac: String,
        @Field("mobile_brand") mobileBrand: String = brand,
        @Field("mobile_model") mobileModel: String = model,
        @Field("uuid") uuid: String = S_UUID,
        @Field("emulator") isEmulator: Int = emulatorState,
    ): Call<ApiResponse<UserProfile>>

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("Auth/phone_login")
    fun mobileLogin(
        @Field("mobile") mobile: String,
        @Field("password") smsCode: String,
        @Field("mac") mac: String,
        @Field("uuid") uuid: String = S_UUID,
        @Field("emulator") isEmulator: Int = emulatorState,
        @Field("mobile_brand") mobileBrand: String = brand,
        @Field("mobile_model") mobileModel: String = model,
    ): Call<ApiResponse<UserProfile>>

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("Auth/findback_pwd_in_app")
    fun findBackPassword(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("smscode") smsCode: String,
    ): Call<ApiResponse<Void>>

    /**
     * 自动登录(其实就是验证sessionId)
     */
    @FormUrlEncoded
    @POST("Auth/checkLogin")
    fun autoLogin(
        @Field("userid") userId: String,
        @Field("sessionid") sessionId: String,
        @Field("device") deviceId: String,
        @Field("uuid") uuid: String = S_UUID,
        @Field("emulator") isEmulator: Int = emulatorState,
    ): Call<ApiResponse<UserProfile>>

    /**
     * 绑定手机号
     */
    @FormUrlEncoded
    @POST("Personal/bindMobile")
    fun bindMobile(
        @Field("mobile") mobile: String,
        @Field("encrypt") smsCode: String,
    ): Call<ApiResponse<Void>>

    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("Auth/mobileOneLogin")
    fun oneLogin(
        @Field("token") token: String,
        @Field("authcode") authCode: String,
        @Field("process_id") processId: String,
        @Field("password") password: String,
        @Field("mobile_brand") mobileBrand: String = brand,
        @Field("mobile_model") mobileModel: String = model,
    ): Call<ApiResponse<UserProfile>>

}
