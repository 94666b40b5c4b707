/*
 * Runs the reminders after login. A user with fcmEnabled 1, no real-name verification and a
 * playDuration of at least 3600 sees only the over-limit notice. Otherwise the chain runs: root
 * real-name check, mobile binding, real-name reminder, notice, minor.
 */
package com.ky.gamesdk.plugin.login.remind

import android.content.Context
import com.ky.gamesdk.plugin.base.UserProfile
import com.ky.gamesdk.plugin.base.ui.FCMRemindActivity
import com.ky.gamesdk.plugin.base.ui.FCMRemindCase

fun handlingLoggedInRemind(context: Context, profile: UserProfile) {
    if (profile.fcmEnabled == 1 && profile.isRealnameAuth.not() && profile.playDuration >= 3600) {
        FCMRemindActivity.starter(context, FCMRemindCase.VISITOR_OVER_DURATION_LIMIT)
        return
    }
    val minorHandler: RemindHandling = MinorRemindHandling()
    val noticeHandler: RemindHandling = NoticeRemindHandling(minorHandler)
    val realNameAuthHandler: RemindHandling = RealnameAuthRemindHandling(noticeHandler)
    val bindingMobileHandler: RemindHandling = BindingMobileRemindHandling(realNameAuthHandler)
    val root: RemindHandling = RealnameAuthRemindHandling(bindingMobileHandler, true)
    root.handlingRemind(context, profile, false)
}
