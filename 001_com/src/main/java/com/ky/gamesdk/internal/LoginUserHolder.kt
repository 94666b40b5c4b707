package com.ky.gamesdk.internal

import com.ky.gamesdk.UserInfo

/**
 * Keeps the logged-in user; clear forgets it, so get reads null until the next login.
 */
internal class LoginUserHolder : ValueHolder<UserInfo?> {

    private var userInfo: UserInfo? = null

    override fun get(): UserInfo? = userInfo

    override fun set(value: UserInfo?) {
        userInfo = value
    }

    fun clear() {
        userInfo = null
    }
}
