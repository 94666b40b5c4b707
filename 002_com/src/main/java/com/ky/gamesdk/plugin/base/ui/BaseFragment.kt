/*
 * superviseCall records a call and returns it for chaining; onDestroy cancels every recorded call,
 * finished or not, then empties the list.
 */
package com.ky.gamesdk.plugin.base.ui

import android.support.v4.app.Fragment
import retrofit2.Call

/**
 * 插件 Fragment 的基类: 受监管的请求在 Fragment 销毁时取消.
 */
open class BaseFragment : Fragment() {

    private val mCalls = mutableListOf<Call<*>>()

    fun <T> superviseCall(call: Call<T>): Call<T> {
        mCalls.add(call)
        return call
    }

    override fun onDestroy() {
        super.onDestroy()
        mCalls.forEach { it.cancel() }
        mCalls.clear()
    }
}
