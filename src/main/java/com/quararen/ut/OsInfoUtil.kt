package com.quararen.ut

import android.os.Build

object OsInfoUtil {

    /** The phone's model name, e.g. "Pixel 4". */
    @JvmStatic
    fun getPhoneModel(): String = Build.MODEL ?: ""
}
