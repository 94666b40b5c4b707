/*
 * Reads SDK settings from manifest meta-data through the context in AppContextHolder, so every
 * read fails until that holder has been set.
 */
package com.ky.gamesdk.internal

import com.ky.gamesdk.util.getMetaInt
import com.ky.gamesdk.util.getMetaString

/**
 * 游戏配置信息
 */
internal object GameConfig {

    const val DEBUG = false

    private const val APP_ID_KEY = "KY_APP_ID"
    private const val APP_KEY_KEY = "KY_APP_KEY"
    private const val FX_ID_KEY = "XK_FX_ID"
    private const val FX_KEY_KEY = "XK_FX_KEY"

    private var cachedAppId = 0

    val appId: Int
        get() {
            // Only a positive id is cached; a missing value read as 0 is looked up again on every
            // access.
            if (cachedAppId > 0) {
                return cachedAppId
            }
            cachedAppId = getMetaInt(AppContextHolder.get(), APP_ID_KEY)
            return cachedAppId
        }

    private var cachedAppKey: String = ""

    val appKey: String
        get() {
            // An empty key is not cached, so it is read again until a non-empty value is found.
            if (cachedAppKey.isNotEmpty()) {
                return cachedAppKey
            }
            cachedAppKey = getMetaString(AppContextHolder.get(), APP_KEY_KEY)
            return cachedAppKey
        }

    /**
     * The fx values are read fresh on each access, with no cache.
     */
    val fxId: Int
        get() = getMetaInt(AppContextHolder.get(), FX_ID_KEY)

    val fxKey: String
        get() = getMetaString(AppContextHolder.get(), FX_KEY_KEY)
}
