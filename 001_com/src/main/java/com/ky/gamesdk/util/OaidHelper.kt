/*
 * Starts the OAID library only on Android 10 (API 29) and above; below that, both functions return
 * without doing anything. initJLibrary calls JLibrary.InitEntry, and requestOaid starts the
 * request with OaidCallback.callback.
 */
@file:JvmName("OaidHelper")

package com.ky.gamesdk.util

import android.content.Context
import android.os.Build

import com.bun.miitmdid.core.JLibrary
import com.bun.miitmdid.core.MdidSdkHelper

// 用于获取OAID相关辅助方法

private const val TAG = "OAID"

/**
 * 获取OAID
 *
 * @param context 上下文
 */
fun requestOaid(context: Context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        //仅在Android10.0及以上版本执行
        return
    }

    // The returned code is only logged. The identifier itself comes through the callback.
    val ret = MdidSdkHelper.InitSdk(context, true, OaidCallback.callback)
    Logger.debug(TAG, "Get OAID finish, resultCode = $ret")
}

/**
 * 初始化OAID SDK
 */
fun initJLibrary(context: Context) {
    try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //仅在Android10.0及以上版本执行
            return
        }

        JLibrary.InitEntry(context)
        Logger.debug(TAG, "initOAIDSdk success.")
    } catch (e: Exception) {
        // Any Exception from InitEntry is caught and only logged, so the caller continues.
        Logger.err(TAG, "initOAIDSdk error.")
    }
}
