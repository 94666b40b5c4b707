/*
 * Every getter and writer is synchronized on the one lazily built instance, so a save's
 * read-modify-write of the account list cannot interleave with another access.
 */
package com.ky.gamesdk.plugin.base.data

import com.google.gson.Gson
import com.ky.gamesdk.internal.decryptPassword
import com.ky.gamesdk.internal.encryptPassword
import com.ky.gamesdk.util.Preferences

/**
 * 账号记录和登录记录, 以 JSON 存于 [Preferences], 密码加密保存. 读写均在 IO 线程.
 */
class AccountRepository private constructor() {

    private val gson = Gson()

    /**
     * 账号记录, 最近使用的在前
     */
    val accountRecords: List<AccountRecord>
        @Synchronized get() {
            val json = Preferences.getStringOrNull(KEY_ACCOUNT_RECORDS) ?: return emptyList()
            // Stored entries hold encrypted passwords; each is rebuilt through decryptPassword,
            // and a missing key yields an empty list.
            return gson.fromJson(json, Array<AccountRecord>::class.java)
                    .map { AccountRecord(it.username, decryptPassword(it.pwd)) }
        }

    val lastLoginRecord: LoginRecord?
        @Synchronized get() = Preferences.getStringOrNull(KEY_LOGIN_RECORD)?.let {
            gson.fromJson(it, LoginRecord::class.java)
        }

    /**
     * 保存账号记录, 同名账号被替换并移到最前
     */
    @Synchronized
    fun saveAccountRecord(record: AccountRecord) {
        // Reads the current decrypted list, puts the new record first and drops any entry with the
        // same name; for example, saving a over [b, a] gives [a, b]. Every password is then
        // encrypted again before writing.
        val records = listOf(record) + accountRecords.filter { it.username != record.username }
        val encrypted = records.map { AccountRecord(it.username, encryptPassword(it.pwd)) }
        Preferences.putString(KEY_ACCOUNT_RECORDS, gson.toJson(encrypted))
    }

    @Synchronized
    fun saveLoginRecord(record: LoginRecord) {
        Preferences.putString(KEY_LOGIN_RECORD, gson.toJson(record))
    }

    companion object {
        private const val KEY_ACCOUNT_RECORDS = "ACCOUNT_RECORDS"
        private const val KEY_LOGIN_RECORD = "LAST_LOGIN_RECORD"

        private val sInstance by lazy { AccountRepository() }

        @JvmStatic
        fun getInstance(): AccountRepository = sInstance
    }
}
