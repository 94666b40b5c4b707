package com.ky.gamesdk.util

import com.bun.miitmdid.interfaces.IIdentifierListener

/**
 * Receives the OAID requested by requestOaid and logs it; it is empty on devices that do not
 * support it.
 */
object OaidCallback {

    val callback = IIdentifierListener { isSupport, supplier ->
        val oaid = if (isSupport) supplier?.oaid.orEmpty() else ""
        Logger.debug("OAID", "isSupport = $isSupport, oaid = $oaid")
    }
}
