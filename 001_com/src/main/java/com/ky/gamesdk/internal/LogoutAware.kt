/*
 * Single-method contract for anything that must react when the user logs out.
 */
package com.ky.gamesdk.internal

import android.support.annotation.Keep

@PluginApi
@Keep
interface LogoutAware {

    fun onLogout()
}
