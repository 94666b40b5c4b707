/*
 * requireActivity and requireContext turn a null activity or context into an IllegalStateException
 * naming the fragment.
 */
package com.ky.gamesdk.plugin.base.ktx

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

/**
 * 未附加到 Activity 时不提示
 */
fun Fragment.toast(message: CharSequence) {
    activity?.toast(message)
}

fun Fragment.requireActivity(): FragmentActivity {
    return activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
}

fun Fragment.requireContext(): Context {
    return context ?: throw IllegalStateException("Fragment $this not attached to a context.")
}

/**
 * 用 [fragment] 替换 [containerId] 中的 Fragment
 */
fun FragmentActivity.replaceFragment(containerId: Int, fragment: Fragment, addToBackStack: Boolean = false) {
    val transaction = supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
    // With addToBackStack the replacement is recorded unnamed, so Back restores the previous
    // fragment; without it, Back does not bring the old one back.
    if (addToBackStack) {
        transaction.addToBackStack(null)
    }
    transaction.commit()
}
