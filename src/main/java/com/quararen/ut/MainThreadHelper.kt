package com.quararen.ut

import android.os.Handler
import android.os.Looper

/** Runs work on the main (UI) thread. */
object MainThreadHelper {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs the block now when already on the main thread, otherwise posts it there. */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(Runnable(block))
    }

    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}
