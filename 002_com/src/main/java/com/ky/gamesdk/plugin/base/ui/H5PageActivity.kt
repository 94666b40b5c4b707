/*
 * Hosts one WebView that loads the URL extra; Back walks the page history before closing the
 * activity.
 */
package com.ky.gamesdk.plugin.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 网页界面
 */
class H5PageActivity : BaseActivity() {

    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mWebView = WebView(this)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        mWebView.webViewClient = WebViewClient()
        setContentView(mWebView)
        // No URL extra leaves the page blank.
        intent.getStringExtra(KEY_URL)?.let { mWebView.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released along with the activity.
        mWebView.destroy()
        super.onDestroy()
    }

    companion object {
        private const val KEY_URL = "URL"

        fun starter(context: Context, url: String) {
            val intent = Intent(context, H5PageActivity::class.java).putExtra(KEY_URL, url)
            // Same NEW_TASK rule as the other starters for non-Activity contexts.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
