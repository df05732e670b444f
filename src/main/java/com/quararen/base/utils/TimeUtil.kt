package com.quararen.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Times as the room shows them. */
object TimeUtil {

    /** Whether date falls on today's calendar day. */
    @JvmStatic
    fun isToday(date: java.util.Date): Boolean {
        val day = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }

    /** Seconds as mm:ss (hh:mm:ss from an hour on). */
    @JvmStatic
    fun formatSeconds(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** A countdown's milliseconds as mm:ss; an IM time (epoch seconds) as the clock time today, else the date. */
    @JvmStatic
    fun formatTime(time: Long): String {
        if (time < 1_000_000_000L) return formatSeconds(time / 1000)
        val date = java.util.Date(time * 1000)
        return SimpleDateFormat(if (isToday(date)) "HH:mm" else "yyyy-MM-dd", Locale.US).format(date)
    }

    /** The hour now runs in, e.g. "14:00-15:00". */
    @JvmStatic
    fun getCurrentHourTime(): String = hourSpan(0)

    /** The hour before, e.g. "13:00-14:00". */
    @JvmStatic
    fun getLastHourTime(): String = hourSpan(-1)

    private fun hourSpan(shift: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.HOUR_OF_DAY, shift)
        val format = SimpleDateFormat("HH:00", Locale.US)
        val start = format.format(calendar.time)
        calendar.add(Calendar.HOUR_OF_DAY, 1)
        return start + "-" + format.format(calendar.time)
    }
}
