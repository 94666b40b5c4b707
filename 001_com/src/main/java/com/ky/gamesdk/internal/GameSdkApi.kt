/*
 * Defines what a game SDK implementation must offer. This covers lifecycle hooks from the host
 * application and main activity, and the login, real-name authentication, payment and logout
 * flows. It also covers role reporting and runtime permission handling. Instances are built
 * through the nested Factory from a Context.
 */
package com.ky.gamesdk.internal

import android.app.Activity
import android.content.Context
import android.support.annotation.Keep
import com.ky.gamesdk.PayRequest
import com.ky.gamesdk.RoleInfo
import com.ky.gamesdk.UserInfo

@Keep
interface GameSdkApi {

    val loginUser: UserInfo?

    fun initialize(context: Context)

    fun attachBaseContext(base: Context)

    fun onMainActivityCreate(activity: Activity)

    fun onMainActivityResume()

    fun onMainActivityPause()

    fun handleExitGame()

    fun logout()

    fun launchLogin()

    fun launchRealnameAuth()

    fun launchPay(payRequest: PayRequest)

    fun reportRoleInfo(roleInfo: RoleInfo)

    fun requestPermissions(activity: Activity)

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )

    @Keep
    interface Factory {
        fun create(context: Context): GameSdkApi
    }
}
