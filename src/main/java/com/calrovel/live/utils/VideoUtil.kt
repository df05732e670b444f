package com.calrovel.live.utils

import android.content.Context
import com.quararen.ut.AppCache

object VideoUtil {

    /** The application context (its assets hold the fonts). */
    @JvmStatic
    fun getContext(): Context = AppCache.getContext()
}
