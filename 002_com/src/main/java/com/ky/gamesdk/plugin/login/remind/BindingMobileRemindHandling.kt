/*
 * Shows the bind-mobile prompt when the profile has no mobile number and the stored last-reminder
 * time is not today, then calls the next handler.
 */
package com.ky.gamesdk.plugin.login.remind

import android.content.Context
import android.text.format.DateUtils
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.util.Preferences

internal class BindingMobileRemindHandling(private val next: RemindHandling) :
    RemindHandling {
    override fun handlingRemind(context: Context, profile: UserProfile, ignore: Boolean) {
        val needRemind = if (ignore)
            false
        else {
            profile.mobile.isNullOrEmpty() && !DateUtils.isToday(Preferences.getLong("LAST_REMIND_BINDING_MOBILE_TIME"))
        }
        if (needRemind) {
            RemindingActivity.starter(context, RemindEvent.BINDING_MOBILE)
        }
        // needRemind becomes the next handler's ignore flag, so a shown binding prompt suppresses
        // the next handler's prompt.
        next.handlingRemind(context, profile, needRemind)
    }
}
