package com.quararen.json

import com.google.gson.Gson
import com.quararen.logger.LogUtil
import java.lang.reflect.Type

/** JSON in and out through Gson; a blank or unreadable text reads as null. */
object JsonUtil {
    private val gson = Gson()

    /** The one instance, for callers that reach it as JsonUtil.getInstance(). */
    @JvmStatic
    fun getInstance(): JsonUtil = this

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    /** Its callers read the result as the class they name; it is still null for a blank or unreadable text. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = fromJson<T>(json, clazz as Type) as T

    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            LogUtil.e("fromJson: ${e.message}")
            null
        }
    }
}

