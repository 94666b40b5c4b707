/*
 * Shared constants: the API base URL, user-facing network error messages, the pay request extra
 * key and plugin component class names.
 */
package com.ky.gamesdk.internal

internal object SdkConstants {
    const val BASE_URL = "https://api.example/"

    const val NETWORK_ERROR_MESSAGE = "网络连接失败，请稍后重试"
    const val TIMEOUT_MESSAGE = "网络连接超时，请稍后重试"
    const val SERVER_ERROR_MESSAGE = "服务器不稳定，请稍后重试"

    const val PAY_REQUEST_KEY = "PAY_REQUEST_JSON"

    /**
     * Component class names are held as strings, so this module has no compile-time reference to
     * those classes.
     */
    const val LOGIN_ACTIVITY_CLASS = "com.ky.gamesdk.plugin.login.LoginActivity"
    const val PAY_ACTIVITY_CLASS = "com.ky.gamesdk.plugin.pay.PayActivity"
    const val EXIT_GUIDE_ACTIVITY_CLASS = "com.ky.gamesdk.plugin.base.ui.ExitGameGuideActivity"
    const val REAL_NAME_AUTH_ACTIVITY_CLASS = "com.ky.gamesdk.plugin.base.ui.RealNameAuthActivity"

    const val VERSION_UPGRADE_SERVICE_CLASS = "com.ky.gamesdk.plugin.base.service.VersionUpgradeService"
}
