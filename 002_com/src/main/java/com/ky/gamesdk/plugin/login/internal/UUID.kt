/*
 * Supplies a device identifier by checking Preferences first, then a hidden file under external
 * storage, and otherwise generating a random UUID and writing it to both. The external file lets
 * the value outlive cleared preferences, but only when read-write storage permission is granted.
 */
package com.ky.gamesdk.plugin.login.internal

import android.content.Context
import android.os.Environment
import com.ky.gamesdk.plugin.base.PluginHostCompat
import com.ky.gamesdk.util.Preferences
import com.ky.gamesdk.util.hasRWExternalStoragePermission
import java.io.File
import java.util.UUID

private const val DIRECTORY = "XKSDK"

private const val FILENAME = ".uuid"

/**
 * Preferences中缓存uuid的键
 */
private const val KEY_UUID = "UUID"

internal val S_UUID: String by lazy {
    getUUID(PluginHostCompat.context)
}

internal fun getUUID(context: Context): String {
    var uuid = Preferences.getString(KEY_UUID)
    // An empty string counts as missing, and an id found on external storage is returned without
    // being copied into Preferences.
    if (uuid.isEmpty()) {
        // 首先读取外部存储的uuid
        uuid = getExternalStorageUUID(context)
            ?: generateUUID(context) // 外部存储中也没有, 生成并保存uuid
    }
    return uuid
}

private fun generateUUID(context: Context): String {
    return UUID.randomUUID().toString()
        .apply {
            saveUUID(context, this)
            Preferences.putString(KEY_UUID, this)
        }
}

private fun getExternalStorageUUID(context: Context): String? {
    return if (!hasRWExternalStoragePermission(context)) null
    else {
        val directory = File(Environment.getExternalStorageDirectory(), DIRECTORY).apply {
            if (!exists()) mkdirs()
        }
        File(directory, FILENAME).let {
            // The file's whole text is returned untrimmed, so an empty file yields an empty id.
            if (!it.exists()) null
            else it.readText()
        }
    }
}

private fun saveUUID(context: Context, uuid: String) {
    if (!hasRWExternalStoragePermission(context)) {
        return
    }

    File(
        File(Environment.getExternalStorageDirectory(), DIRECTORY).apply {
            if (!exists()) mkdirs()
        },
        FILENAME,
    ).writeText(uuid)
}
