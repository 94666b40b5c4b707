package com.ky.gamesdk.util

import com.ky.gamesdk.internal.AppContextHolder

/**
 * The application context the SDK was started with (see AppContextHolder).
 */
object Context {

    fun get(): android.content.Context = AppContextHolder.get()
}
