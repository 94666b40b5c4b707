/*
 * Same pattern as BaseFragment, but cancellation runs from onClear, which the presenter's owner
 * has to call.
 */
package com.ky.gamesdk.plugin.base.ui

import retrofit2.Call

/**
 * Presenter 基类: 受监管的请求在 [onClear] 时取消.
 */
abstract class ComponentPresenter : BasePresenter {

    private val mCalls = mutableListOf<Call<*>>()

    fun <T> superviseCall(call: Call<T>): Call<T> {
        mCalls.add(call)
        return call
    }

    override fun onClear() {
        mCalls.forEach { it.cancel() }
        mCalls.clear()
    }
}
