/*
 * Swaps the text for a waiting label and disables the button while loading. mText doubles as the
 * loading flag, so a second showLoading keeps the first saved text, and hideLoading does nothing
 * when not loading.
 */
package com.ky.gamesdk.plugin.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

/**
 * 可显示加载状态的按钮: 加载中不可点击.
 */
class LoadingButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : Button(context, attrs) {

    private var mText: CharSequence? = null

    fun showLoading() {
        if (mText == null) {
            mText = text
            text = "请稍候..."
            isEnabled = false
        }
    }

    fun hideLoading() {
        mText?.let {
            text = it
            mText = null
            isEnabled = true
        }
    }
}
