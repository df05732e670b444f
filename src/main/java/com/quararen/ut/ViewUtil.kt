package com.quararen.ut

/** dp and px conversions with the app's screen density, rounded to the nearest whole pixel/dp. */
object ViewUtil {

    private val density: Float
        get() = AppCache.getContext().resources.displayMetrics.density

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun px2dp(px: Int): Int = (px / density + 0.5f).toInt()

    @JvmStatic
    fun px2dip(px: Int) = px2dp(px)
}
