/*
 * The secondary constructor copies only the profile's username and pairs it with the given
 * password.
 */
package com.ky.gamesdk.plugin.base.data

import com.ky.gamesdk.plugin.base.UserProfile

/**
 * 账号记录: 用户名和密码
 */
class AccountRecord(val username: String, val pwd: String) {

    constructor(profile: UserProfile, pwd: String) : this(profile.username, pwd)
}
