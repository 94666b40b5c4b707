/*
 * Collects a name and ID card number and posts them to Personal/realnameAuth. On success it caches
 * the returned profile, tells the host and finishes. The single request is kept in mCall so
 * onDestroy can cancel it, and each callback returns early on a cancelled call so no destroyed
 * view is touched. starter passes the source and closeable extras that onCreate and onBackPressed
 * read.
 */
package com.ky.gamesdk.plugin.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.ky.gamesdk.internal.api.ApiResponse
import com.ky.gamesdk.plugin.base.PluginCache
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.config.hasBindMobileOrRealnameAuthGift
import com.ky.gamesdk.plugin.base.internal.baseHttpApi
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.util.startGiftsActivity
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.util.Preferences
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 实名认证: 提交姓名和身份证号. 不可关闭时返回键无效.
 */
class RealNameAuthActivity : BaseActivity() {

    private lateinit var mNameEdit: EditText
    private lateinit var mIdCardEdit: EditText
    private lateinit var mSubmitBtn: LoadingButton
    private var mCall: Call<ApiResponse<UserProfile>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 登录提醒打开时记录提醒时间, 当天不再提醒
        if (intent.getIntExtra(KEY_SOURCE, 0) == SOURCE_REMIND) {
            // Stores the current epoch milliseconds under LAST_REMIND_REALNAME_AUTH_TIME; other
            // sources open the screen without recording anything.
            Preferences.putLong("LAST_REMIND_REALNAME_AUTH_TIME", System.currentTimeMillis())
        }
        mNameEdit = EditText(this).apply { hint = "请输入真实姓名" }
        mIdCardEdit = EditText(this).apply { hint = "请输入身份证号" }
        mSubmitBtn = LoadingButton(this).apply {
            text = "提交认证"
            setOnClickListener { submit() }
        }
        setContentColumn(textView("实名认证"), mNameEdit, mIdCardEdit, mSubmitBtn)
    }

    override fun onBackPressed() {
        // A missing extra defaults to true, so only an explicit false blocks Back.
        if (intent.getBooleanExtra(KEY_CLOSEABLE, true)) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mCall?.cancel()
    }

    private fun submit() {
        val name = mNameEdit.text.toString().trim()
        val idCard = mIdCardEdit.text.toString().trim()
        // Only emptiness after trimming is checked; the format of the ID number is left to the
        // server.
        if (name.isEmpty() || idCard.isEmpty()) {
            toast("请输入姓名和身份证号!")
            return
        }

        // showLoading comes before the request and is paired with hideLoading in each
        // non-cancelled callback.
        mSubmitBtn.showLoading()
        mCall = baseHttpApi.realnameAuth(name, idCard)
        mCall!!.enqueue(object : Callback<ApiResponse<UserProfile>> {
            override fun onFailure(call: Call<ApiResponse<UserProfile>>, tr: Throwable) {
                if (call.isCanceled) {
                    return
                }
                mSubmitBtn.hideLoading()
                // Timeouts get their own message; every other failure gets the generic one.
                toast(if (tr is SocketTimeoutException) "网络连接超时，请稍后重试" else "网络连接失败，请稍后重试")
            }

            override fun onResponse(call: Call<ApiResponse<UserProfile>>, resp: Response<ApiResponse<UserProfile>>) {
                if (call.isCanceled) {
                    return
                }
                mSubmitBtn.hideLoading()
                val response = resp.body()
                // Checked in order: HTTP failure, then a missing body, then a nonzero code whose
                // server message is shown. A zero code with null data does nothing, leaving the
                // screen open.
                when {
                    !resp.isSuccessful -> toast("服务器不稳定，请稍后重试")
                    response == null -> toast("网络连接失败，请稍后重试")
                    response.code != 0 -> toast(response.message)
                    else -> response.data?.let { onAuthSuccess(it) }
                }
            }
        })
    }

    private fun onAuthSuccess(profile: UserProfile) {
        toast("实名认证成功")
        // Cached first, so the profile is in PluginCache before the host is told.
        PluginCache.putUserProfile(profile)
        // 宿主标记用户已实名并通知游戏
        PluginHostCompat.onRealnameAuthSuccess(profile.age, dispatch = true)
        // With a gift link configured, the floater is refreshed and the gift page opened before
        // this screen finishes; the screen finishes either way.
        if (hasBindMobileOrRealnameAuthGift()) {
            PluginHostCompat.updateFloater()
            startGiftsActivity(this)
        }
        finish()
    }

    companion object {
        private const val KEY_SOURCE = "SOURCE"
        private const val KEY_CLOSEABLE = "CLOSEABLE"

        /** 来源: 登录提醒 */
        const val SOURCE_REMIND = 2

        fun starter(context: Context, source: Int, closeable: Boolean) {
            val intent = Intent(context, RealNameAuthActivity::class.java)
                    .putExtra(KEY_SOURCE, source)
                    .putExtra(KEY_CLOSEABLE, closeable)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
