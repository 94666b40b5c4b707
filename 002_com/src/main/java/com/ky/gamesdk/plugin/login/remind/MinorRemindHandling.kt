/*
 * Ends the chain: for a verified user under 18 with fcmEnabled equal to 1, shows the minor
 * reminder with their age, whatever ignore says.
 */
package com.ky.gamesdk.plugin.login.remind

import android.content.Context
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.ui.FCMRemindActivity
import com.ky.gamesdk.plugin.base.ui.FCMRemindCase

internal class MinorRemindHandling : RemindHandling {
    override fun handlingRemind(context: Context, profile: UserProfile, ignore: Boolean) {
        if (profile.fcmEnabled == 1 && profile.isRealnameAuth && profile.age < 18) {
            FCMRemindActivity.starter(context, FCMRemindCase.MINOR, age = profile.age)
        }
    }
}
