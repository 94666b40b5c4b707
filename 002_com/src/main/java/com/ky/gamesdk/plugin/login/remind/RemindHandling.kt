/*
 * One link of a reminder chain; ignore, false by default, lets an earlier handler ask later ones
 * to skip their prompt.
 */
package com.ky.gamesdk.plugin.login.remind

import android.content.Context
import com.ky.gamesdk.plugin.base.UserProfile

interface RemindHandling {
    fun handlingRemind(context: Context, profile: UserProfile, ignore: Boolean = false)
}
