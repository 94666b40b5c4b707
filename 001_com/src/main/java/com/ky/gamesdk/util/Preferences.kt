/*
 * Keeps every SDK-internal setting in one private SharedPreferences file, which is opened lazily
 * on first access through Context.get(). Each getter returns a fixed default when the key is
 * absent: 0, 0L, false or the empty string. Each setter writes one key per edit and applies it.
 */
package com.ky.gamesdk.util

import android.content.SharedPreferences
import android.support.annotation.Keep

import com.ky.gamesdk.internal.PluginApi
import com.ky.gamesdk.internal.RequireSdkApi

/**
 * Description: [SharedPreferences] wrapper. 所有sdk内部存储均使用此对象能力完成.<br/>
 */
@PluginApi
@Keep
object Preferences {

    /**
     * 偏好存储的名称
     */
    private const val NAME = "KY_SDK_PREFERENCES"

    /**
     * 偏好存储的实例
     */
    private val prefs by lazy {
        // This runs only on the first call of any accessor, so Context.get() must already be
        // usable by then. Later calls reuse the same instance.
        Context.get().getSharedPreferences(NAME, android.content.Context.MODE_PRIVATE)
    }

    /**
     * 获取[Int]类型的值
     *
     * @param key 数据key
     */
    @JvmStatic
    fun getInt(key: String) = prefs.getInt(key, 0)

    /**
     * 插入[Int]类型的值
     *
     * @param key 数据key
     * @param value 值
     */
    @JvmStatic
    fun putInt(key: String, value: Int) {
        // apply() updates the in-memory values at once, so a following getInt already sees them.
        // The disk write happens in the background and reports no result.
        prefs.edit()
                .putInt(key, value)
                .apply()
    }

    /**
     * 获取[String]类型的值
     *
     * @param key 数据key
     */
    @JvmStatic
    fun getString(key: String): String = prefs.getString(key, "")!!

    /**
     * Unlike getString, this returns null for an absent key, so a missing entry can be told apart
     * from a stored empty string.
     */
    @JvmStatic
    fun getStringOrNull(key: String): String? = prefs.getString(key, null)

    /**
     * 插入[String]类型的值
     *
     * @param key 数据key
     * @param value 值
     */
    @JvmStatic
    fun putString(key: String, value: String) {
        prefs.edit()
                .putString(key, value)
                .apply()
    }

    /**
     * 获取[Long]类型的值
     *
     * @param key 数据key
     */
    @JvmStatic
    fun getLong(key: String): Long = prefs.getLong(key, 0L)

    /**
     * 插入[Long]类型的值
     *
     * @param key 数据key
     * @param value 值
     */
    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs.edit()
                .putLong(key, value)
                .apply()
    }

    /**
     * 获取[Boolean]类型值
     *
     * @param key 数据key
     */
    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    /**
     * 获取[Boolean]类型值
     *
     * @param key 数据key
     * @param defValue  默认值
     */
    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    /**
     * 插入[Boolean]类型值
     *
     * @param key 数据key
     * @param value 值
     */
    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs.edit()
                .putBoolean(key, value)
                .apply()
    }

    /**
     * The getters cannot tell an absent key from a stored default, since getInt gives 0 for both.
     */
    @JvmStatic
    @RequireSdkApi(version = 657)
    fun contains(key: String) = prefs.contains(key)
}
