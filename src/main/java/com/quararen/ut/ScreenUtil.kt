package com.quararen.ut

/** The screen's size in pixels, from the app's display metrics. */
object ScreenUtil {

    @JvmStatic
    fun getScreenWidth(): Int = AppCache.getContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppCache.getContext().resources.displayMetrics.heightPixels
}
