/*
 * Passes SDK events on to the game's EventsReceiver. Only the last registered receiver is kept;
 * while none is registered the events are dropped.
 */
package com.ky.gamesdk.internal

import com.ky.gamesdk.EventsReceiver
import com.ky.gamesdk.UserInfo

object ServiceRegistry {

    @JvmField
    val instance: ServiceRegistry = this

    private var receiver: EventsReceiver? = null

    fun registerEventsReceiver(receiver: EventsReceiver?) {
        this.receiver = receiver
    }

    fun onLoginSuccess(userInfo: UserInfo) {
        receiver?.onLoginSuccess(userInfo)
    }

    fun onLoginFailed() {
        receiver?.onLoginFailure()
    }

    fun onLogout() {
        receiver?.onLogout()
    }

    fun onPayFailed(message: String) {
        receiver?.onPayFailure(message)
    }

    fun onPaySuccess() {
        receiver?.onPaySuccess()
    }

    fun onExit() {
        receiver?.onExitGame()
    }

    fun onRealnameAuthSuccess(age: Int) {
        receiver?.onRealnameAuthSuccess(age)
    }
}
