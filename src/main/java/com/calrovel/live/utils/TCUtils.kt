package com.calrovel.live.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TCUtils {

    @JvmStatic
    fun dp2pxConvertInt(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * True when day (a date as Utility.getStrTime writes it, "yyyy-MM-dd") lies before today, so
     * something shown on that day may be shown again; an unreadable day counts as before today.
     */
    @JvmStatic
    fun IsYesterday(day: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = try {
            format.parse(day)
        } catch (e: Exception) {
            null
        } ?: return true
        return date.before(format.parse(format.format(Date())))
    }
}
