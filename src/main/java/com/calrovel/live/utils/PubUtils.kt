package com.calrovel.live.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object PubUtils {

    /** Lays the page out under a transparent status bar. */
    @JvmStatic
    fun hideStatus(activity: Activity) {
        val window = activity.window
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }
}
