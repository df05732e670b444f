package com.fenrinor.datasource.cache

import com.google.gson.internal.`$Gson$Types`
import java.lang.reflect.Type

/** The saved form of MMKVCacheProvide's values: its inner CacheData holding clazz. */
object CacheData {
    /** The type of MMKVCacheProvide.CacheData holding clazz, so the value reads back with its own type. */
    @JvmStatic
    fun getSpType(clazz: Type): Type =
        `$Gson$Types`.newParameterizedTypeWithOwner(MMKVCacheProvide::class.java, MMKVCacheProvide.CacheData::class.java, clazz)
}
