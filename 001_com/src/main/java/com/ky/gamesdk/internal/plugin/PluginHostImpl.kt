/*
 * The SDK the app runs: BaseGameSdk plus what plugins ask of the host. At start it keeps the
 * application context, installs crash reporting, watches the app lifecycle, starts the OAID
 * library, reports activation and loads the plugins the app ships. The launch calls start the
 * plugin screens named in SdkConstants, from the main activity when there is one.
 */
package com.ky.gamesdk.internal.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didi.virtualapk.PluginManager
import com.google.gson.Gson
import com.ky.gamesdk.PayRequest
import com.ky.gamesdk.internal.AppContextHolder
import com.ky.gamesdk.internal.AppLifecycleObserver
import com.ky.gamesdk.internal.BaseGameSdk
import com.ky.gamesdk.internal.CrashReporter
import com.ky.gamesdk.internal.SdkConstants
import com.ky.gamesdk.internal.floater.Floater
import com.ky.gamesdk.internal.reportActivate
import com.ky.gamesdk.internal.stats.EventStats
import com.ky.gamesdk.internal.stats.StatsTracker
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.initJLibrary
import com.ky.gamesdk.util.requestOaid

internal class PluginHostImpl : BaseGameSdk(), PluginHost {

    companion object {
        private const val TAG = "PluginHostImpl"

        /**
         * The plugins the app ships, each with the Application class it starts (null for none).
         */
        private val PLUGINS = listOf(
            "com.ky.gamesdk.plugin.base" to null,
            "com.ky.gamesdk.plugin.login" to "com.ky.gamesdk.plugin.login.LoginPluginApplication",
            "com.ky.gamesdk.plugin.center" to null,
            "com.ky.gamesdk.plugin.pay" to null
        )
    }

    private var floater: Floater? = null

    override fun attachBaseContext(base: Context) {
        AppContextHolder.set(base)
        initJLibrary(base)
    }

    override fun initialize(context: Context) {
        super.initialize(context)
        AppContextHolder.set(context)
        CrashReporter.install(context)
        AppLifecycleObserver.observe(context)
        requestOaid(context)
        reportActivate(context)
        val pluginManager = PluginManager.getInstance(context)
        for ((packageName, applicationClass) in PLUGINS) {
            try {
                pluginManager.loadPlugin(packageName, applicationClass)
            } catch (e: Exception) {
                // A plugin the app does not ship is skipped.
                Logger.err(TAG, "load plugin $packageName failed: $e")
            }
        }
    }

    override fun launchLogin() {
        startActivity(SdkConstants.LOGIN_ACTIVITY_CLASS)
    }

    override fun launchPay(payRequest: PayRequest) {
        startActivity(SdkConstants.PAY_ACTIVITY_CLASS) {
            putExtra(SdkConstants.PAY_REQUEST_KEY, Gson().toJson(payRequest))
        }
    }

    override fun launchRealnameAuth() {
        startActivity(SdkConstants.REAL_NAME_AUTH_ACTIVITY_CLASS)
    }

    override fun handleExitGame() {
        startActivity(SdkConstants.EXIT_GUIDE_ACTIVITY_CLASS)
    }

    private fun startActivity(className: String, extras: Intent.() -> Unit = {}) {
        val from = mainActivity ?: context
        val intent = Intent().setClassName(from, className).apply(extras)
        if (from !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        from.startActivity(intent)
    }

    override fun logout() {
        super.logout()
        floater?.hide()
    }

    override fun onLogout() {
        super.onLogout()
        floater?.hide()
    }

    override fun onMainActivityResume() {
        floater?.onResume()
    }

    override fun onMainActivityPause() {
        floater?.onPause()
    }

    override fun addEventStats(stats: EventStats) {
        StatsTracker.addEventStats(stats)
    }

    override fun setFloaterImpl(floater: Floater) {
        this.floater = floater
        mainActivity?.let { floater.show(it) }
    }

    override fun toggleFloater() {
        floater?.toggle()
    }

    override fun updateFloater() {
        floater?.update()
    }
}
