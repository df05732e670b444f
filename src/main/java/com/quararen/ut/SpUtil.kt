package com.quararen.ut

import android.content.Context
import android.content.SharedPreferences

/**
 * A named SharedPreferences file of the app. getInstance(name) gives the helper for that file.
 */
class SpUtil private constructor(private val sp: SharedPreferences) {

    companion object {
        private val cache = HashMap<String, SpUtil>()

        @JvmStatic
        fun getInstance(name: String): SpUtil = synchronized(cache) {
            cache.getOrPut(name) {
                SpUtil(AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))
            }
        }

        /** getInstance, as TabViewModel and TabAudioFragemnt name it. */
        @JvmStatic
        fun getIns(name: String) = getInstance(name)

        @JvmStatic
        fun obtain(name: String) = getInstance(name)
    }

    @JvmOverloads
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    /** The same as putString, in the form some callers use. */
    fun put(key: String, value: String?) = putString(key, value)

    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun clear() = sp.edit().clear().apply()
}
