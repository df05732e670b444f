/*
 * Turns a millisecond timestamp into a chat label by comparing its calendar day and year with now:
 * same day, previous day, earlier that year, or otherwise the full date.
 */
package com.quararen.c2cmsg.chatroom

import java.text.SimpleDateFormat
import java.util.Calendar

fun formatMessageTime(time: Long): String {
    // 获取需要转换的时间
    val messageTime: Calendar = Calendar.getInstance()
    messageTime.setTimeInMillis(time)
    // 获取当前时间
    val currentTime = Calendar.getInstance()

    // 获取时间对应的天
    val messageTimeDay = messageTime[Calendar.DAY_OF_YEAR]
    val currentTimeDay = currentTime[Calendar.DAY_OF_YEAR]

    // 获取时间对应的年
    val messageTimeYear = messageTime[Calendar.YEAR]
    val currentTimeYear = currentTime[Calendar.YEAR]

    messageTime.clear()
    currentTime.clear()

    // more than one day back in the same year counts as 2
    val dayDifferent =
        if (currentTimeYear - messageTimeYear == 0) {
            val days = currentTimeDay - messageTimeDay
            // For example, today is day 100 and the message is day 97: days is 3, which becomes 2.
            // A later day in the same year gives a negative value and falls to the full-date
            // format.
            if (days > 1) 2 else days
        } else -1
    return when (dayDifferent) {
        0 -> SimpleDateFormat("今天 HH:mm").format(time)
        1 -> SimpleDateFormat("昨天 HH:mm").format(time)
        2 -> SimpleDateFormat("MM/dd HH:mm").format(time)
        else -> SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(time)
    }
}
