/*
 * Shows a screen that the user cannot leave with the back key and that first hosts an alert
 * fragment in R.id.container. Tapping the alert's button replaces it in that same container with
 * BindingMobileFragment.newInstance(false). The button is then the only way forward, since
 * onBackPressed does nothing.
 */
package com.ky.gamesdk.plugin.login

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ky.gamesdk.plugin.base.ktx.replaceFragment
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ui.BaseActivity
import com.ky.gamesdk.plugin.base.widget.LoadingButton
import com.ky.gamesdk.plugin.login.remind.BindingMobileFragment

class NotSupportEmulatorActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_not_support_emulator)

        // On recreation the fragment manager restores the fragment that is already there, so
        // adding it again here would put a second alert on top of it.
        if (savedInstanceState == null) {
            replaceFragment(R.id.container, NotSupportEmulatorAlertFragment.newInstance(), false)
        }
    }

    // 屏蔽返回键
    override fun onBackPressed() {

    }

    class NotSupportEmulatorAlertFragment : Fragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_not_support_emulator_alert, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The button's label is set in code here rather than taken from the layout.
            val ok = view.findViewById<LoadingButton>(R.id.ok)
            ok.text = "确定"
            ok.setOnClickListener {
                // requireActivity() returns the hosting activity, so the swap targets the
                // activity's own container and the alert fragment is removed from view.
                requireActivity().replaceFragment(R.id.container, BindingMobileFragment.newInstance(false), false)
            }
        }
        companion object {
            fun newInstance(): NotSupportEmulatorAlertFragment {
                return NotSupportEmulatorAlertFragment()
            }
        }
    }
}
