/*
 * Stores a value as JSON in shared preferences together with its save time and reads it back. When
 * cacheTime is not negative, an entry counts as expired once it is cacheTime milliseconds old.
 */
package com.quararen.datasource.cache

import android.text.TextUtils
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.quararen.json.JsonUtil
import com.quararen.ut.EncryptUtil
import com.quararen.ut.SpUtil
import java.lang.reflect.Type

class SpCacheProvide<R>(
    private val urlKey: String,
    private val cacheTime: Long = -1, val clazz: Type
) :
    LocalCacheProvide<R> {


    /**
     * Makes clazz the type argument of CacheData so the JSON parser rebuilds data as that type.
     */
    private fun buildCacheDataType(): Type {
        return ParameterizedTypeImpl(arrayOf(clazz), CacheData::class.java, CacheData::class.java)
    }

    private val cacheDataType: Type
        get() = buildCacheDataType()

    override fun saveCache(value: R) {
        val data = CacheData(data = value, time = System.currentTimeMillis())
        // The preference file is named by the MD5 of urlKey, while the entry key is the raw urlKey
        // with a prefix.
        SpUtil.getInstance(md5Key(urlKey)).putString("SpCacheProvide_" + urlKey, JsonUtil.toJson(data))
    }


    @Suppress("UNCHECKED_CAST")
    override fun loadCache(): R? {
        val now = System.currentTimeMillis()
        val cache = SpUtil.getInstance(md5Key(urlKey)).getString("SpCacheProvide_$urlKey", "")
        var cacheData: CacheData<R>? = null
        if (!TextUtils.isEmpty(cache)) {
            cacheData = JsonUtil.fromJson<CacheData<R>>(cache, cacheDataType) as CacheData<R>
        }
        // A negative cacheTime means no expiry. With cacheTime 60000, an entry saved 30 s ago is
        // returned and one saved 60 s ago gives null.
        if (cacheTime < 0) {
            return cacheData?.data ?: null
        } else {
            if (cacheData != null && now - cacheData.time < cacheTime) {
                return cacheData.data
            }
            return null
        }
    }

    private fun md5Key(url: String): String {
        return EncryptUtil.MD5(url)!!
    }

    inner class CacheData<R>(var data: R? = null, var time: Long = -1)

}
