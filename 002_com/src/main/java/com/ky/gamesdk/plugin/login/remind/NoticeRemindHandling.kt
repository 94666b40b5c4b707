/*
 * Opens the notice screen with the profile's notice link whenever that link is non-empty, then
 * always calls the next handler with the unchanged ignore flag, so a notice never suppresses later
 * prompts.
 */
package com.ky.gamesdk.plugin.login.remind

import android.content.Context
import android.os.Bundle
import com.ky.gamesdk.plugin.base.UserProfile

internal class NoticeRemindHandling(private val next: RemindHandling) : RemindHandling {
    override fun handlingRemind(context: Context, profile: UserProfile, ignore: Boolean) {
        val needRemind = profile.noticeLink.isNullOrEmpty().not()
        if (needRemind) {
            val extras = Bundle().also {
                it.putString("LINK", profile.noticeLink)
            }
            RemindingActivity.starter(context, RemindEvent.NOTICE, extras)
        }
        next.handlingRemind(context, profile, ignore)
    }
}
