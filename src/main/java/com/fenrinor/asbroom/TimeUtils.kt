/*
 * Builds a new SimpleDateFormat per call, so callers share no formatter state.
 */
package com.fenrinor.asbroom

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** 当前时间，用于文件名：yyyyMMdd_HHmmss */
    fun now(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
}
