package com.calrovel.live.utils

import android.content.Context

/** Strings kept in the app's "SPreferences" file (e.g. "showDialog", the day a popup was shown). */
class SPreferencesTool private constructor() {

    companion object {
        private val instance = SPreferencesTool()

        @JvmStatic
        fun getInstance() = instance
    }

    private fun prefs(context: Context) = context.getSharedPreferences("SPreferences", Context.MODE_PRIVATE)

    fun putValue(context: Context, key: String, value: String?) {
        prefs(context).edit().putString(key, value).apply()
    }

    /** Null when nothing is stored under key. */
    fun getStringValue(context: Context, key: String): String? = prefs(context).getString(key, null)
}
