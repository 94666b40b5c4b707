/*
 * One Retrofit instance for the SDK and its plugins. The base URL is read from the system
 * property ky.api.base_url (default SdkConstants.BASE_URL) when the instance is first built.
 * Form requests sent while a user is logged in carry that user's userid and sessionid.
 */
package com.ky.gamesdk.internal.api

import android.os.Handler
import android.os.Looper
import android.support.annotation.Keep
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.internal.PluginApi
import com.ky.gamesdk.internal.SdkConstants
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

private const val BASE_URL_PROPERTY = "ky.api.base_url"

private val retrofit: Retrofit by lazy {
    Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY, SdkConstants.BASE_URL))
        .client(OkHttpClient.Builder().addInterceptor(::appendLoginUser).build())
        .addConverterFactory(GsonConverterFactory.create())
        // Callbacks run on the main thread, as Retrofit does on Android by itself.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
}

private fun appendLoginUser(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val user = GameSdk.getLoginUser()
    val body = request.body()
    if (user == null || body !is FormBody || (0 until body.size()).any { body.name(it) == "userid" }) {
        return chain.proceed(request)
    }
    val form = FormBody.Builder()
    for (i in 0 until body.size()) {
        form.addEncoded(body.encodedName(i), body.encodedValue(i))
    }
    form.add("userid", user.userId).add("sessionid", user.accessToken)
    return chain.proceed(request.newBuilder().method(request.method(), form.build()).build())
}

@PluginApi
@Keep
fun <T> createHttpService(service: Class<T>): T = retrofit.create(service)

internal object ApiClient {

    val service: SdkService by lazy { createHttpService(SdkService::class.java) }
}

internal interface SdkService {

    @FormUrlEncoded
    @POST("Sdk/activate")
    fun reportActivate(@Field("imei") imei: String, @Field("mac") mac: String): Call<ApiResponse<Void>>

    @FormUrlEncoded
    @POST("Sdk/crash")
    fun reportCrash(
        @Field("log") log: String,
        @Field("model") model: String,
        @Field("app_os") appOs: String
    ): Call<ApiResponse<Void>>
}
