/*
 * Prompts real-name verification in one of two roles. As root it only blocks: with alert grade 3
 * and no verification it opens a non-closeable verification screen and ends the chain, otherwise
 * it passes straight on. In the other role, unless ignore is set or the user is verified, it opens
 * a closeable screen on grade 2 or when the last reminder time is not today, then always
 * continues.
 */
package com.ky.gamesdk.plugin.login.remind

import android.content.Context
import android.text.format.DateUtils
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.ui.RealNameAuthActivity
import com.ky.gamesdk.util.Preferences

internal class RealnameAuthRemindHandling(
    private val next: RemindHandling,
    private val root: Boolean = false) : RemindHandling {
    override fun handlingRemind(context: Context, profile: UserProfile, ignore: Boolean) {
        val isAuthed = profile.isRealnameAuth
        val alertGrade = profile.realnameAlertGrade

        if (root) {
            if (alertGrade == 3 && !isAuthed) {
                startRealNameAuthActivity(context, false)
            } else {
                next.handlingRemind(context, profile, ignore)
            }
        } else {
            if (ignore.not() && isAuthed.not()) {
                if (alertGrade == 2) {
                    startRealNameAuthActivity(context)
                } else if (DateUtils.isToday(Preferences.getLong("LAST_REMIND_REALNAME_AUTH_TIME")).not()) {
                    startRealNameAuthActivity(context)
                }
            }
            next.handlingRemind(context, profile, ignore)
        }
    }

    private fun startRealNameAuthActivity(context: Context, closeable: Boolean = true) {
        RealNameAuthActivity.starter(context, RealNameAuthActivity.SOURCE_REMIND, closeable)
    }
}
