/*
 * Hosts one reminder screen, chosen by an integer event code in the launching intent. starter
 * writes the event code and an optional extras bundle. onCreate validates them, maps the code back
 * through RemindEvent and puts the matching fragment into the container. Back presses and
 * load-dialog cancels are ignored, so the user cannot leave with the back key. The activity also
 * serves its fragments as a LoadIndicatorView.
 */
package com.ky.gamesdk.plugin.login.remind

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.ky.gamesdk.plugin.base.ktx.replaceFragment
import com.ky.gamesdk.plugin.base.ui.BaseActivity
import com.ky.gamesdk.plugin.base.ui.LoadIndicatorDialog
import com.ky.gamesdk.plugin.base.ui.LoadIndicatorView
import com.ky.gamesdk.plugin.login.R
import com.ky.gamesdk.util.Logger

class RemindingActivity : BaseActivity(), LoadIndicatorView, LoadIndicatorDialog.OnCancelListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reminding)

        val intent = intent
        if (intent == null) {
            Logger.err(TAG, "intent is null.")
            finish()
            return
        }

        if (intent.hasExtra(KEY_REMIND_EVENT) == false) {
            Logger.err(TAG, "$KEY_REMIND_EVENT intent's extra missing.")
            finish()
            return
        }

        // The -1 default and any value of 0 or less finish the activity; a positive code other
        // than 1 or 2 makes RemindEvent.valueOf throw.
        val remindEventValue = intent.getIntExtra(KEY_REMIND_EVENT, -1)
        if (remindEventValue <= 0) {
            Logger.err(TAG, "Wrong $KEY_REMIND_EVENT value.")
            finish()
            return
        }

        val fragment = when (RemindEvent.valueOf(remindEventValue)) {
            RemindEvent.NOTICE -> {
                // starter refuses NOTICE without extras, so the bundle is present when the
                // activity was launched through starter.
                val extras = intent.getBundleExtra(KEY_EXTRAS)!!
                NoticeFragment.newInstance(extras)
            }
            RemindEvent.BINDING_MOBILE -> BindingMobileRemindFragment.newInstance()
        }

        replaceFragment(R.id.container, fragment)
    }

    override fun onBackPressed() {
        // Do nothing
    }

    override fun onCancel(dialog: DialogInterface) {
        // Do nothing
    }

    override fun showLoadIndicator() {
        LoadIndicatorDialog.newInstance().also {
            // Not cancelable, so the user cannot dismiss the indicator while work runs.
            it.isCancelable = false
            it.show(supportFragmentManager)
        }
    }

    override fun dismissLoadIndicator() {
        supportFragmentManager.findFragmentByTag("LoadIndicatorDialog")?.let {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved.
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "RemindingActivity"
        private const val KEY_REMIND_EVENT = "REMIND_EVENT"
        private const val KEY_EXTRAS = "EXTRAS"

        fun starter(ctx: Context, remindEvent: RemindEvent, extras: Bundle? = null) {
            if (remindEvent == RemindEvent.NOTICE && extras == null) {
                throw IllegalArgumentException("extras is null")
            }
            val intent = Intent(ctx, RemindingActivity::class.java)
            intent.putExtra(KEY_REMIND_EVENT, remindEvent.value)
            extras?.let { intent.putExtra(KEY_EXTRAS, it) }
            ctx.startActivity(intent)
        }
    }
}
