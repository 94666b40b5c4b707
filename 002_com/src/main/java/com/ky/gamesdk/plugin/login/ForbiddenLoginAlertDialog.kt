/*
 * Dialog that shows a reason string passed in through its arguments, plus an OK button that closes
 * it, laid out at a fixed width in the centre of the screen. Callers create it with newInstance
 * and show it with show(fm), which adds it under a fixed tag.
 */
package com.ky.gamesdk.plugin.login

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.util.getDp

class ForbiddenLoginAlertDialog : DialogFragment() {

    companion object {
        private const val TAG = "ForbiddenLoginAlert"
        private const val KEY_FORBID_REASON = "FORBID_REASON"

        fun newInstance(reason: String): ForbiddenLoginAlertDialog {
            val dialog = ForbiddenLoginAlertDialog()
            val args = Bundle()
            args.putString(KEY_FORBID_REASON, reason)

            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate because the style is applied when the dialog is built, which happens
        // after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_forbidden_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing reason leaves the message text empty rather than failing.
        view.findViewById<TextView>(R.id.message).text = arguments?.getString(KEY_FORBID_REASON)
        view.findViewById<LoadingButton>(R.id.abc_ok).also {
            it.text = "确定"
            it.setOnClickListener { this.dismiss() }
        }
    }

    override fun onStart() {
        super.onStart()

        // Sized in onStart because the dialog's window exists by then. The width comes from
        // getDp(300), the height wraps its content, and the dialog is centred.
        dialog?.also {
            it.window?.setLayout(getDp(300),
                ViewGroup.LayoutParams.WRAP_CONTENT)
            it.window?.setGravity(Gravity.CENTER)
        }
    }

    fun show(fm: FragmentManager) {
        // Uses the same tag every time, so the shown dialog can be looked up with
        // findFragmentByTag.
        super.show(fm, TAG)
    }
}
