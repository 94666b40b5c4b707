/*
 * Shows a notice page in a WebView inside the reminding screen and hands off any further
 * navigation. The view is created in onCreateView, given its settings and clients in
 * onViewCreated, and only loaded in onActivityCreated, so the progress bar and clients exist
 * before the first page event. onResume and onPause are forwarded to the WebView, and
 * onDestroyView tears it down. The link comes only from the arguments built by newInstance.
 */
package com.ky.gamesdk.plugin.login.remind

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.plugin.base.ktx.requireActivity
import com.ky.gamesdk.plugin.base.ktx.requireContext
import com.ky.gamesdk.plugin.base.ui.H5PageActivity
import com.ky.gamesdk.plugin.login.R

class NoticeFragment : Fragment() {
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mWebView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_notice, container, false)
        val webViewContainer = root.findViewById<FrameLayout>(R.id.web_view_container)

        // The WebView is built from PluginHostCompat.context rather than the inflater's context
        // and added to the container in code.
        mWebView = WebView(PluginHostCompat.context)
        webViewContainer.addView(mWebView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mProgressBar = view.findViewById(R.id.abc_progress)
        view.findViewById<View>(R.id.abc_close).setOnClickListener { requireActivity().finish() }
        setupWebSettings()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing link leaves the WebView blank instead of failing.
        arguments.getString(KEY_LINK)?.let { mWebView.loadUrl(it) }
    }

    override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Errors during teardown are printed and swallowed so destroying the view still completes.
        try {
            mWebView.stopLoading()
            mWebView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupWebSettings() {
        with(mWebView.settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = false
            setSupportZoom(false)
            defaultTextEncodingName = "UTF-8"
            // LOAD_NO_CACHE fetches the notice fresh each time it is shown.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar is shown on every update and hidden once progress reaches 100; for
                // example, 40 shows it at 40 and 100 hides it.
                mProgressBar.visibility = View.VISIBLE
                mProgressBar.progress = newProgress
                if (newProgress >= 100) {
                    mProgressBar.visibility = View.GONE
                }
            }
        }

        @Suppress("OverridingDeprecatedMember")
        mWebView.webViewClient = object : WebViewClient() {
            // Any navigation the page asks to make opens in H5PageActivity instead, and this
            // screen's activity is finished; returning true stops the WebView from loading it
            // itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                H5PageActivity.starter(requireContext(), url)
                requireActivity().finish()
                return true
            }
        }
    }

    companion object {
        private const val KEY_LINK = "LINK"

        /**
         * Throws IllegalArgumentException when extras lack LINK; only the link is copied into the
         * new arguments.
         */
        fun newInstance(extras: Bundle): NoticeFragment {
            val link = extras.getString(KEY_LINK)
                ?: throw IllegalArgumentException("Missing $KEY_LINK extra.")
            return NoticeFragment().also { fragment ->
                fragment.arguments = Bundle().also { it.putString(KEY_LINK, link) }
            }
        }
    }
}
