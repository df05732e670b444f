package com.calrovel.live.utils

import android.content.Context

/**
 * The search history (words searched) and the browse list (uids of anchors whose rooms or pages
 * were opened), each kept as one comma-separated string, newest first, at most MAX entries.
 */
object SearchUtils {

    private const val MAX = 10

    private fun prefs(context: Context) = context.getSharedPreferences("search", Context.MODE_PRIVATE)

    private fun add(context: Context, key: String, value: String) {
        if (value.isEmpty()) return
        val old = prefs(context).getString(key, "")!!.split(",").filter { it.isNotEmpty() && it != value }
        prefs(context).edit().putString(key, (listOf(value) + old).take(MAX).joinToString(",")).apply()
    }

    @JvmStatic
    fun setBrowse(context: Context, uid: String) = add(context, "browse", uid)

    @JvmStatic
    fun getSearchBrowse(context: Context): String = prefs(context).getString("browse", "")!!

    @JvmStatic
    fun clearBrowse(context: Context) = prefs(context).edit().remove("browse").apply()

    @JvmStatic
    fun setSearchHistory(context: Context, word: String) = add(context, "history", word)

    @JvmStatic
    fun getSearchHistory(context: Context): String = prefs(context).getString("history", "")!!

    @JvmStatic
    fun clearSearchHistory(context: Context) = prefs(context).edit().remove("history").apply()
}
