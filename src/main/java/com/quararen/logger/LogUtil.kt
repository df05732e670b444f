/*
 * Sends every call to android.util.Log, at debug level except for the e methods.
 */
package com.quararen.logger

import android.util.Log

/** The app's log lines, under the tag "LogUtil" unless one is given. */
object LogUtil {
    private const val TAG = "LogUtil"

    @JvmStatic
    fun log(msg: String?) = log(TAG, msg)

    @JvmStatic
    fun log(tag: String, msg: String?) {
        // A null message is written as the text null.
        Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }

    @JvmStatic
    fun logFormat(msg: String?) = log(msg)

    @JvmStatic
    fun logMessage(msg: String?) = log(msg)

    /**
     * Returns a Printer bound to that tag, for repeated lines under it.
     */
    @JvmStatic
    fun tag(tag: String) = Printer(tag)

    class Printer(private val tag: String) {
        fun log(msg: String?) = LogUtil.log(tag, msg)

        fun debug(msg: String?) = LogUtil.log(tag, msg)

        // Log.e with a Throwable adds its stack trace to the line.
        fun e(t: Throwable?, msg: String?) {
            Log.e(tag, msg ?: "null", t)
        }
    }
}
