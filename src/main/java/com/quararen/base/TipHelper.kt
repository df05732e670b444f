/*
 * Vibrates the device for the given milliseconds; showTip passes an activity as the context.
 */
package com.quararen.base

import android.app.Activity
import android.content.Context
import android.os.Vibrator

/**
 * 振动提示（送出礼物时）。
 */
object TipHelper {
    /**
     * No vibration happens when the service is not a Vibrator.
     */
    fun vibrate(context: Context, milliseconds: Long) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrate(milliseconds)
    }

    fun showTip(activity: Activity, milliseconds: Long) = vibrate(activity, milliseconds)
}
