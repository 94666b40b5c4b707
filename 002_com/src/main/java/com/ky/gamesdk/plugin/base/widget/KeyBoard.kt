/*
 * Watches the activity's content view on every global layout and reports soft keyboard
 * transitions. bind registers a KeyBoard as a layout listener on android.R.id.content. Each layout
 * compares the visible window frame with the root view's height, and a callback fires only when
 * the showing state flips, passing the visible frame height. unbind removes the listener;
 * callbacks keep coming until it is called.
 */
package com.ky.gamesdk.plugin.base.widget

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 软键盘监听: 键盘弹出或收起时, 以窗口可见高度回调.
 */
class KeyBoard private constructor(
        private val mContent: View,
        private val mShowListener: KeyboardListener,
        private val mHideListener: KeyboardListener
) : ViewTreeObserver.OnGlobalLayoutListener {

    interface KeyboardListener {
        fun onHeightChanged(height: Int)
    }

    private var mShowing = false

    /**
     * Example: root height 2000 and visible bottom 1200 leave 800 px covered, which is more than
     * 500, so the keyboard counts as shown. A visible bottom of 1900 leaves 100 px covered, so it
     * counts as hidden.
     */
    override fun onGlobalLayout() {
        val rect = Rect()
        mContent.getWindowVisibleDisplayFrame(rect)
        val rootHeight = mContent.rootView.height
        // 被遮挡超过四分之一视为键盘弹出
        val showing = rootHeight - rect.bottom > rootHeight / 4
        // Callbacks fire only on a change, so repeated layouts do not repeat them. mShowing starts
        // false, so a first layout without a keyboard reports nothing.
        if (showing != mShowing) {
            mShowing = showing
            (if (showing) mShowListener else mHideListener).onHeightChanged(rect.height())
        }
    }

    fun unbind() {
        mContent.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    companion object {
        fun bind(activity: Activity, showListener: KeyboardListener, hideListener: KeyboardListener): KeyBoard {
            val content = activity.findViewById<View>(android.R.id.content)
            return KeyBoard(content, showListener, hideListener).also {
                content.viewTreeObserver.addOnGlobalLayoutListener(it)
            }
        }
    }
}
