package com.galmeto.base.utils

import android.content.Context

/** Screen sizes and dp to px. */
object ScreenUtils {

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }

    /** Height of the status bar, 0 when the system does not tell it. */
    @JvmStatic
    fun getStatusHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = context?.resources?.displayMetrics?.heightPixels ?: 0
}
