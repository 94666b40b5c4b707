package com.ky.gamesdk.util

import com.bun.miitmdid.interfaces.IIdentifierListener

/**
 * Receives the OAID requested by requestOaid and keeps it; it stays empty on devices that do
 * not support it.
 */
object OaidCallback {

    var oaid: String = ""
        private set

    val callback = IIdentifierListener { isSupport, supplier ->
        if (isSupport) {
            oaid = supplier?.oaid.orEmpty()
        }
        Logger.debug("OAID", "isSupport = $isSupport, oaid = $oaid")
    }
}
