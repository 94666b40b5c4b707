package com.ky.gamesdk.plugin.base.ui

/**
 * 防沉迷提醒的情形
 */
enum class FCMRemindCase {
    /** 游客今日体验时长已满 */
    VISITOR_OVER_DURATION_LIMIT,

    /** 未成年人 */
    MINOR
}
