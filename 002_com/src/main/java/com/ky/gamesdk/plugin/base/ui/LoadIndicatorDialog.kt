/*
 * A titleless DialogFragment whose whole view is a padded ProgressBar; show(fm) always uses the
 * same tag.
 */
package com.ky.gamesdk.plugin.base.ui

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.ky.gamesdk.util.dp

/**
 * 加载进度框. 取消时通知实现了 [OnCancelListener] 的 Activity.
 */
class LoadIndicatorDialog : DialogFragment() {

    interface OnCancelListener {
        fun onCancel(dialog: DialogInterface)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built; theme 0 lets the
        // framework pick the theme for that style.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ProgressBar(inflater.context).apply {
            setPadding(24.dp, 24.dp, 24.dp, 24.dp)
        }
    }

    /**
     * Runs only on cancel, such as Back or a touch outside, not on dismiss; an activity that
     * doesn't implement the listener is simply not told.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (activity as? OnCancelListener)?.onCancel(dialog)
    }

    fun show(fm: FragmentManager) {
        show(fm, TAG)
    }

    companion object {
        private const val TAG = "LoadIndicatorDialog"

        fun newInstance(): LoadIndicatorDialog = LoadIndicatorDialog()
    }
}
