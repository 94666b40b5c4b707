/*
 * Device and app facts sent to the server or shown to the user. IMEI and MAC address fall back
 * to an empty string where the system does not give them out.
 */
@file:PluginApi
@file:Keep
@file:JvmName("DeviceUtils")

package com.ky.gamesdk.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.support.annotation.Keep
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager

import com.ky.gamesdk.internal.PluginApi

val model: String
    get() = Build.MODEL

val brand: String
    get() = Build.BRAND

@SuppressLint("MissingPermission", "HardwareIds")
fun getImei(context: Context): String = try {
    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId.orEmpty()
} catch (e: Exception) {
    // Android 10+ no longer gives the IMEI to apps.
    ""
}

@SuppressLint("HardwareIds")
fun getMacAddress(context: Context): String = try {
    (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
            .connectionInfo?.macAddress.orEmpty()
} catch (e: Exception) {
    ""
}

/**
 * 转为dp, the same as value.dp.
 */
fun getDp(value: Int): Int = value.dp

fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

fun hasRWExternalStoragePermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
