/*
 * Pixel helpers read from the context's display metrics.
 */
package com.calrovel.live.utils

import android.content.Context

object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px; without a context
     * the dp value is returned truncated.
     */
    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int =
        if (context == null) dp.toInt() else (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
