/*
 * The profile constructor copies exactly userId, sessionId and username; no other profile field is
 * kept.
 */
package com.ky.gamesdk.plugin.base.data

import com.ky.gamesdk.plugin.base.UserProfile

/**
 * 最近一次登录的记录, 用于自动登录
 */
class LoginRecord(val uid: String, val sessionId: String, val username: String) {

    constructor(profile: UserProfile) : this(profile.userId, profile.sessionId, profile.username)
}
