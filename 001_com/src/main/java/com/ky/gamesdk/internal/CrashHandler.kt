/*
 * Acts as the default uncaught-exception handler. On a crash it writes a plain-text report to a
 * fresh file from CrashReporter. The report holds the time, the login user, SDK, app and device
 * details, and the stack trace. It then passes the exception on to the previous handler, and
 * CrashReporter uploads these files on a later install.
 */
package com.ky.gamesdk.internal

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.format.DateFormat
import com.ky.gamesdk.GameSdk
import com.ky.gamesdk.sdkVersionCode
import com.ky.gamesdk.sdkVersionName
import com.ky.gamesdk.util.Logger
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.PrintWriter

internal class CrashHandler(private val context: Context) : Thread.UncaughtExceptionHandler {
    /**
     * Captured when the handler is built, before CrashReporter.install replaces the default, so
     * the crash still reaches the earlier handler.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    private fun writeCrashReport(e: Throwable) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
        val crashTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())
        val logFile = CrashReporter.getCrashLogFile(context)
        PrintWriter(BufferedWriter(FileWriter(logFile))).use {
            it.println("ValmeLorShellSdk Crash：")
            it.println(crashTime)
            // isLogin is checked first so that the non-null assertion on the login user holds.
            if (GameSdk.isLogin()) {
                val user = GameSdk.getLoginUser()!!
                it.println("-----")
                it.println("Login User: ${user.userId}")
            }
            it.println("SDK Version: $sdkVersionCode -- $sdkVersionName")
            it.println("App Version: ${formatVersionCode(packageInfo)} -- ${packageInfo.versionName}")
            it.println("Android Version: ${Build.VERSION.RELEASE} -- ${Build.VERSION.SDK_INT}")
            it.println("Vendor: ${Build.MANUFACTURER}")
            it.println("Model: ${Build.MODEL}")
            it.println("CPU ABI: ${getCpuAbi()}")
            it.println()
            e.printStackTrace(it)
            it.flush()
        }
        Logger.debug(CrashReporter.TAG, "Crash log written in ${logFile.absolutePath}")
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        Logger.debug(CrashReporter.TAG, "begin capture exception")
        try {
            writeCrashReport(e)
        } catch (e: Exception) {
            Logger.err(CrashReporter.TAG, "capture exception error")
        }
        // With no earlier handler the process is killed directly.
        defaultHandler?.uncaughtException(t, e) ?: Process.killProcess(Process.myPid())
    }


    private fun formatVersionCode(packageInfo: PackageInfo): String {
        // longVersionCode exists only from Android P; older releases use the int versionCode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            packageInfo.versionCode.toString()
        }
    }

    private fun getCpuAbi(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The first entry of SUPPORTED_ABIS is the device's preferred ABI.
            Build.SUPPORTED_ABIS[0]
        } else {
            Build.CPU_ABI
        }
    }
}
