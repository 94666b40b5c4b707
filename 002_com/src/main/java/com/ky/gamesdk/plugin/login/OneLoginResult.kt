/*
 * Maps a one-login callback JSONObject into typed fields. isSuccess then decides the outcome from
 * the status field alone.
 */
package com.ky.gamesdk.plugin.login

import org.json.JSONObject

data class OneLoginResult(
        val errorCode: String,
        val status: Int,
        val token: String,
        val authCode: String,
        val processId: String
) {
    companion object {
        /**
         * The JSON keys "authcode" and "process_id" differ from the property names. Missing keys
         * become empty strings, or 0 for status, which makes isSuccess false.
         */
        fun ofJson(json: JSONObject): OneLoginResult {
            return json.run {
                OneLoginResult(
                        errorCode = optString("errorCode"),
                        status = optInt("status"),
                        token = optString("token"),
                        authCode = optString("authcode"),
                        processId = optString("process_id")
                )
            }
        }
    }

    // 判断返回的 JSONObject 中的 status 字段是否等于 200
    // 如果为 200,则表示返回事件回调为成功
    fun isSuccess(): Boolean {
        return status == 200
    }
}
