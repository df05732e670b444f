/*
 * Formats a millisecond timestamp with a pattern chosen by comparing its year and day-of-year with
 * the current time.
 */
package com.calrovel.live.room.chat

import java.text.SimpleDateFormat
import java.util.Calendar

fun getTime(timeMills: Long): String {
        val msgCalendar = Calendar.getInstance()
        msgCalendar.timeInMillis = timeMills
        val nowCalendar = Calendar.getInstance();
        val y1: Int = msgCalendar.get(Calendar.YEAR)
        val d1: Int = msgCalendar.get(Calendar.DAY_OF_YEAR)
        val y2: Int = nowCalendar.get(Calendar.YEAR)
        val d2: Int = nowCalendar.get(Calendar.DAY_OF_YEAR);
        msgCalendar.clear();
        nowCalendar.clear();
        var dayInterval: Int? = null;
        // Days are only compared within the same year. Across a year boundary, such as Dec 31
        // versus Jan 1, the interval stays null and the full-date pattern is used.
        if (y2 - y1 == 0) {
            dayInterval = d2 - d1;
            // Two or more days back is clamped to 2, which selects the month/day pattern. A later
            // time in the same year gives a negative interval and falls to the full-date pattern.
            if (dayInterval > 1) {
            dayInterval = 2;
            }
        }

        var formatMask: String? = null;
        when (dayInterval) {
            0 -> formatMask = "今天 HH:mm";
            1 -> formatMask = "昨天 HH:mm";
            2 -> formatMask = "MM/dd HH:mm";
            else -> formatMask = "yyyy年MM月dd日 HH:mm";
        }
        val sdf = SimpleDateFormat(formatMask);
        return sdf.format(timeMills)
    }
