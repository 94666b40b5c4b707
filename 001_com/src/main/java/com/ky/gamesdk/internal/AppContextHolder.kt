/*
 * Holds the context used by GameConfig and others; get throws IllegalStateException until set has
 * been called.
 */
package com.ky.gamesdk.internal

import android.content.Context

object AppContextHolder : ValueHolder<Context> {

    private var context: Context? = null

    override fun get(): Context = context ?: throw IllegalStateException("请检查SDK是否正确初始化")

    override fun set(value: Context) {
        context = value
    }
}
