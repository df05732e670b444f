package com.quararen.ut

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View

/** The status bar of an activity window: icon colour and height. */
object StatusBarUtil {

    /**
     * dark = true gives dark status-bar icons and text (for light pages), false light ones.
     */
    @JvmStatic
    fun setStatusBarMode(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** The forms the pages call: each sets the icon colour as setStatusBarMode does. */
    @JvmStatic
    fun setStatusBarStyle(activity: Activity) = setStatusBarMode(activity, true)

    @JvmStatic
    fun setStatusBar(activity: Activity) = setStatusBarMode(activity, true)

    @JvmStatic
    fun setStatusBarDarkFont(activity: Activity, dark: Boolean) = setStatusBarMode(activity, dark)

    @JvmStatic
    fun setDarkTheme(activity: Activity, dark: Boolean) = setStatusBarMode(activity, dark)

    /** For a page drawn under the status bar: dark icons, or light ones when lightIcons. */
    @JvmStatic
    @JvmOverloads
    fun setStatusBarTranslucent(activity: Activity, lightIcons: Boolean = false) =
        setStatusBarMode(activity, !lightIcons)

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = (context ?: AppCache.getContext()).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
