package com.galmeto.base.utils

import android.content.Context
import android.net.ConnectivityManager

object Utility {

    /** True when the phone has a connected network. */
    @JvmStatic
    fun isConnectNet(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    private var lastClick = 0L

    /**
     * The click guard as its caller reads it: true when this click may go ahead, false when it comes
     * within 500 ms of the last one recorded (a double click); record: remember this one.
     */
    @JvmStatic
    fun isFastDoubleClick(record: Boolean): Boolean {
        val now = System.currentTimeMillis()
        val allowed = now - lastClick >= 500
        if (record) lastClick = now
        return allowed
    }

    /** Seconds as "HH:mm:ss". */
    @JvmStatic
    fun secToTime(seconds: Int): String =
        String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** Seconds as "mm:ss" (minutes keep counting past 59). */
    @JvmStatic
    fun secToTime2(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)

    @JvmStatic
    fun secToTime2(seconds: Long): String = secToTime2(seconds.toInt())
}
