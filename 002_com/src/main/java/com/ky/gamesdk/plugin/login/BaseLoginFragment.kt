/*
 * Base for login screens. loginService casts the host activity to LoginService, and the require
 * helpers throw IllegalStateException while detached instead of returning null. The Call extension
 * forwards to superviseCall(this).
 */
package com.ky.gamesdk.plugin.login

import android.content.Context
import android.support.v4.app.FragmentActivity
import com.ky.gamesdk.plugin.base.ui.BaseFragment
import retrofit2.Call

/**
 * 登录界面的基类: 宿主 Activity 即 [LoginService], 界面销毁时取消未完成的请求
 */
open class BaseLoginFragment : BaseFragment() {

    /**
     * The getter is renamed so it does not clash with getLoginService() on the JVM. A host that is
     * not a LoginService throws ClassCastException.
     */
    @get:JvmName("loginService")
    val loginService: LoginService
        get() = requireActivity() as LoginService

    fun getLoginService(): LoginService = loginService

    fun requireActivity(): FragmentActivity =
        activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")

    fun requireContext(): Context =
        context ?: throw IllegalStateException("Fragment $this not attached to a context.")

    @JvmName("superviseCallOf")
    fun <T> Call<T>.superviseCall(): Call<T> = superviseCall(this)
}
