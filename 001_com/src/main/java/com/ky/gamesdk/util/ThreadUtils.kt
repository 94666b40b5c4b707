/*
 * Detects the main thread by comparing the current thread with the main Looper's thread. Callers
 * can use this to fail fast elsewhere.
 */
@file:JvmName("ThreadUtils")

package com.ky.gamesdk.util

import android.os.Looper

/**
 * 方法作用限制在主线程调用
 *
 * @param methodName  方法名
 */
fun assertMainThread(methodName: String) {
    if (!isMainThread()) {
        throw IllegalStateException("方法: $methodName 不能在子线程中调用！")
    }
}

/**
 * 当前线程是否为主线程
 */
fun isMainThread() = Looper.getMainLooper().thread == Thread.currentThread()
