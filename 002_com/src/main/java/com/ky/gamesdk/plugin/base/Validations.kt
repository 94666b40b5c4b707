/*
 * Both checks match the whole string against a regex and toast an error on mismatch; for example,
 * a 12-digit number starting with 1 is rejected.
 */
package com.ky.gamesdk.plugin.base

import android.content.Context
import com.ky.gamesdk.plugin.base.ktx.toast

/**
 * 校验手机号: 1开头的11位数字
 */
fun validateMobileNum(context: Context, mobile: String): Boolean {
    if (!mobile.matches(Regex("1\\d{10}"))) {
        context.toast("请输入正确的手机号!")
        return false
    }
    return true
}

/**
 * 校验短信验证码: 6位数字
 */
fun validateSMSCode(context: Context, code: String): Boolean {
    if (!code.matches(Regex("\\d{6}"))) {
        context.toast("请输入6位数字验证码!")
        return false
    }
    return true
}
