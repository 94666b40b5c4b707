/*
 * Shows a reminder that asks the user to bind a mobile number. Creating it stores the current time
 * under a preference key. Ignoring it finishes the host activity. Accepting it swaps this fragment
 * in R.id.container for a closeable BindingMobileFragment.
 */
package com.ky.gamesdk.plugin.login.remind

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ky.gamesdk.plugin.base.ktx.replaceFragment
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.login.R
import com.ky.gamesdk.util.Preferences

internal class BindingMobileRemindFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Written in onCreate, so the time is recorded whenever the fragment is created, before
        // the user picks either button.
        Preferences.putLong("LAST_REMIND_BINDING_MOBILE_TIME", System.currentTimeMillis())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_binding_mobile_remind, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ignore).setOnClickListener {
            requireActivity().finish()
        }
        view.findViewById<View>(R.id.binding_mobile).setOnClickListener {
            // Uses the default closeable value of true, so the binding screen shows its close
            // button.
            val fragment = BindingMobileFragment.newInstance()
            requireActivity().replaceFragment(R.id.container, fragment)
        }
    }

    companion object {
        fun newInstance(): BindingMobileRemindFragment {
            return BindingMobileRemindFragment()
        }
    }
}
