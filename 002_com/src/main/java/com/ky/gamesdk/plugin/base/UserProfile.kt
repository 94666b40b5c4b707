package com.ky.gamesdk.plugin.base

import com.google.gson.annotations.SerializedName

/**
 * 服务端返回的用户资料
 */
class UserProfile(
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("session_id") val sessionId: String = "",
    @SerializedName("username") val username: String = "",
    @SerializedName("is_realname_auth") val isRealnameAuth: Boolean = false,
    @SerializedName("age") val age: Int = 0,
    /** 注册时间, 单位秒 */
    @SerializedName("register_time") val registerTime: Int = 0,
    @SerializedName("is_new_register") val isNewRegister: Boolean = false,
    /** 是否首次登录游戏, 1 是 */
    @SerializedName("is_first_login_game") val isFirstLoginGame: Int = 0,
    /** 是否开启防沉迷, 1 开启 */
    @SerializedName("fcm_enabled") val fcmEnabled: Int = 0,
    /** 今日游戏时长, 单位秒 */
    @SerializedName("play_duration") val playDuration: Int = 0,
    @SerializedName("notice_link") val noticeLink: String? = null,
    @SerializedName("mobile") var mobile: String? = null,
    /** 实名认证提醒等级: 2 每次登录提醒, 3 强制认证 */
    @SerializedName("realname_alert_grade") val realnameAlertGrade: Int = 0
)
