/*
 * Wraps one private SharedPreferences file, opened by name through getSp, for reading and writing
 * int settings.
 */
package com.quararen.beautify

import android.content.Context
import android.content.SharedPreferences

/** The beauty settings kept in a named SharedPreferences file. */
class SpUtil private constructor(private val sp: SharedPreferences) {

    companion object {
        @JvmStatic
        fun getSp(name: String, context: Context): SpUtil =
            SpUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE))
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a getInt
     * right after already sees the new value.
     */
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)
}
