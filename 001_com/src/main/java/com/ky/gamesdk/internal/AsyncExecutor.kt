/*
 * Gives two static ways to run a block: a lazily created cached thread pool for background work,
 * and an executor that posts to a Handler on the main looper for UI work.
 */
package com.ky.gamesdk.internal

import android.os.Handler
import android.os.Looper
import android.support.annotation.Keep
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

@PluginApi
@Keep
object AsyncExecutor {

    @JvmStatic
    fun runOnIoThread(block: () -> Unit) {
        ioExecutor.execute(block)
    }

    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        uiExecutor.execute(block)
    }

    /**
     * A cached pool creates threads on demand and reuses idle ones.
     */
    private val ioExecutor: Executor by lazy { Executors.newCachedThreadPool() }

    private val uiExecutor: Executor by lazy(::MainThreadExecutor)

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
