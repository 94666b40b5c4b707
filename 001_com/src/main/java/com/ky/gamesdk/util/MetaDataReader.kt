@file:JvmName("MetaDataReader")

package com.ky.gamesdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * 从AndroidManifest.xml文件中获取一条Int类型的数据
 *
 * @param ctx 上下文
 * @param key 键
 */
fun getMetaInt(ctx: Context, key: String) =
        getAppMetaData(ctx)?.getInt(key) ?: 0

/**
 * 从AndroidManifest.xml文件中获取一条String类型的数据
 *
 * @param ctx 上下文
 * @param key 键
 */
fun getMetaString(ctx: Context, key: String) =
        getAppMetaData(ctx)?.getString(key).orEmpty()


/**
 * 从AndroidManifest.xml文件中获取一条Boolean类型的数据
 *
 * @param ctx 上下文
 * @param key 键
 * @param default 默认为false
 */
fun getMetaBoolean(ctx: Context, key: String, default: Boolean = false) =
        getAppMetaData(ctx)?.getBoolean(key, default) ?: default

/**
 * 获取[MetaData][android.content.pm.PackageItemInfo.metaData]
 *
 * @param context 上下文
 * @return [Bundle]
 */
private fun getAppMetaData(context: Context): Bundle? =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData
