/*
 * Volatile, so a put is seen by all threads; reads give null before the first put.
 */
package com.ky.gamesdk.plugin.base

/**
 * 插件内存缓存: 当前登录用户的资料.
 */
object PluginCache {

    @Volatile
    private var mUserProfile: UserProfile? = null

    fun putUserProfile(profile: UserProfile) {
        mUserProfile = profile
    }

    fun getUserProfileOrNull(): UserProfile? = mUserProfile
}
