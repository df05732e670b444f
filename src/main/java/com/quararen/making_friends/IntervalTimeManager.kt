/*
 * Singleton holding shared mutable trigger and interval timestamps and counts.
 */
package com.quararen.making_friends

/**
 * description: 记录时间与次数
 */
object IntervalTimeManager {
    var  lastTriggerTime = 0L
    var  triggerCount = 0
    var  lastIntervalTime = 0L
    var  intervalCount = 0
}
