/*
 * Lazily creates the shared login HTTP service on first use and caches whether the host is an
 * emulator, as 1 or 0.
 */
package com.ky.gamesdk.plugin.login.internal

import com.ky.gamesdk.internal.api.createHttpService
import com.ky.gamesdk.plugin.base.PluginHostCompat

internal val httpApi: HttpService by lazy {
    createHttpService(HttpService::class.java)
}

internal val emulatorState: Int by lazy {
    if (PluginHostCompat.isEmulator) 1 else 0
}
