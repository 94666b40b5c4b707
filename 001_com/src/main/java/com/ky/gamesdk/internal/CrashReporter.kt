/*
 * Manages crash log files in a Crash folder under the external cache directory. install sets
 * CrashHandler as the default handler, which writes one file per crash. It then uploads any files
 * already in the folder on an IO thread. Files stay on disk until the server accepts them, so
 * failed uploads are tried again on the next install.
 */
package com.ky.gamesdk.internal

import android.content.Context
import android.os.Build
import com.ky.gamesdk.internal.api.ApiClient
import com.ky.gamesdk.util.Logger
import com.ky.gamesdk.util.model
import java.io.File
import java.io.FileInputStream

/**
 * 崩溃日志记录类
 */
internal object CrashReporter {

    const val TAG = "Crash"
    private const val CRASH_DIR_NAME = "Crash"
    private const val BUFFER_SIZE = 8192

    @JvmStatic
    fun getCrashLogFile(ctx: Context): File = createCrashLogFile(ctx)

    /**
     * Each call makes a new file named by the current time in milliseconds, creating the folder
     * first if needed.
     */
    private fun createCrashLogFile(ctx: Context): File {
        val dir = File(ctx.externalCacheDir, CRASH_DIR_NAME)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "${System.currentTimeMillis()}.log")
    }

    fun install(ctx: Context) {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(ctx))
        // The upload runs through AsyncExecutor, so install returns before any log is sent.
        reportSavedCrashes(ctx)
    }

    private fun reportSavedCrashes(context: Context) {
        val crashDir = File(context.externalCacheDir, CRASH_DIR_NAME)
        if (!crashDir.exists()) {
            return
        }

        Logger.debug(TAG, "crashDir.listFiles().size = ${crashDir.listFiles()?.size}")

        // Uploads at most BUFFER_SIZE bytes of each saved log and deletes it once the server accepts it.
        AsyncExecutor.runOnIoThread {
            val appOs = "${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
            crashDir.listFiles()?.forEach { f ->
                Logger.debug(TAG, f.path)
                try {
                    Logger.debug(TAG, "f length = ${f.length()}")
                    val log = if (f.length() < BUFFER_SIZE) {
                        f.readText()
                    } else {
                        val buffer = ByteArray(BUFFER_SIZE)
                        val stream = FileInputStream(f)
                        stream.read(buffer)
                        stream.close()
                        String(buffer)
                    }
                    val request = ApiClient.service.reportCrash(log, model, appOs)
                    val response = request.execute()
                    // A log is deleted only on an HTTP success whose body code is 0; any other
                    // reply or an exception leaves it for the next install.
                    if (response.isSuccessful && response.body()?.code == 0) {
                        Logger.debug(TAG, "Report crash log success.")
                        f.delete()
                    }
                } catch (e: Exception) {
                    // An exception on one file is printed, and the loop moves on to the next file.
                    e.printStackTrace()
                }

            }
        }
    }
}
