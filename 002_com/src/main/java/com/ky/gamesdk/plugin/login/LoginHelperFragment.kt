/*
 * Shows the login help screen. It inflates its layout and sends both the back arrow and the
 * return-to-login button to the activity's back action. When a game config with service info has
 * loaded, it also shows the service title and number on a label. Tapping that label copies the
 * number to the clipboard and shows a toast.
 */
package com.ky.gamesdk.plugin.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ky.gamesdk.plugin.base.config.GameConfigLoader
import com.ky.gamesdk.plugin.base.ktx.copyText
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ktx.requireContext
import com.ky.gamesdk.plugin.base.ktx.toast
import com.ky.gamesdk.plugin.base.widget.LoadingButton

class LoginHelperFragment : BaseLoginFragment() {
    companion object {
        fun newInstance() = LoginHelperFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_help, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back arrow and the button below both do the same thing: they pop back to the
        // previous screen.
        view.findViewById<View>(R.id.abc_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        view.findViewById<LoadingButton>(R.id.back_login).apply {
            // The button's caption is set here in code, so it replaces any text the layout gives
            // it.
            text = "返回登录"
            setOnClickListener {
                requireActivity().onBackPressed()
            }
        }

        // The config is read once, when the view is created. If it has not loaded yet, or it has
        // no service config, the label keeps its layout defaults and gets no click handler.
        val serviceInfo = GameConfigLoader.getGameConfig()?.serviceConfig
        if (serviceInfo != null) {
            view.findViewById<TextView>(R.id.service_title).apply {
                text = serviceInfo.serviceTitle + "：" + serviceInfo.serviceNumber
                setOnClickListener {
                    // Only the number is copied, not the title that comes before it on the label.
                    requireContext().copyText(serviceInfo.serviceNumber)
                    toast("已复制到剪贴板")
                }
            }
        }
    }
}
