/*
 * Reads the running app's debuggable flag and its version code and name.
 */
package com.quararen.ut

import android.content.Context
import android.content.pm.ApplicationInfo

object AppUtil {
    /** True for a debuggable build (the manifest's android:debuggable). */
    @JvmStatic
    fun isDebug(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Asks getPackageInfo for the app's own package and reads the int versionCode field, which is
     * deprecated on newer APIs.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /**
     * A missing versionName comes back as an empty string.
     */
    @JvmStatic
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
