/*
 * Singleton that passes a logout on to every observer registered through java.util.Observable.
 */
package com.ky.gamesdk.internal

import android.support.annotation.Keep
import java.util.Observable

@PluginApi
@Keep
object LogoutAwareObservable : Observable(), LogoutAware {

    override fun onLogout() {
        // Without setChanged, notifyObservers returns without calling any observer.
        setChanged()
        notifyObservers()
    }
}
