package com.quararen.base.utils

import android.os.SystemClock

/** Lets one tap through per half second, so a quick second tap repeats nothing. */
object DoubleClickUtil {
    private const val MIN_INTERVAL = 500L
    private var lastClick = 0L

    @JvmStatic
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < MIN_INTERVAL) return false
        lastClick = now
        return true
    }
}
