package com.calrovel.live.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Values kept in a SharedPreferences file the caller names (e.g. "LOCALGAME", "cleannet", or a
 * user id); a missing value reads as 0.
 */
object SharedPreferencesTool {

    private fun prefs(context: Context, file: String): SharedPreferences =
        context.getSharedPreferences(file, Context.MODE_PRIVATE)

    @JvmStatic
    fun getLongValue(context: Context, file: String, key: String): Long = prefs(context, file).getLong(key, 0L)

    @JvmStatic
    fun getIntValue(context: Context, file: String, key: String): Int = prefs(context, file).getInt(key, 0)

    @JvmStatic
    fun putValue(context: Context?, file: String, key: String, value: Int) {
        context ?: return
        prefs(context, file).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putValue(context: Context?, file: String, key: String, value: Boolean) {
        context ?: return
        prefs(context, file).edit().putBoolean(key, value).apply()
    }
}
