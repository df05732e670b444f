package com.fenrinor.datasource.cache

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** A cached value with the time (ms) it was saved. */
class CacheData<R>(var data: R? = null, var time: Long = -1) {

    companion object {
        /** The type of a CacheData holding clazz, so the value reads back with its own type. */
        @JvmStatic
        fun getSpType(clazz: Type): Type = TypeToken.getParameterized(CacheData::class.java, clazz).type
    }
}
