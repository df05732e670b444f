/*
 * Caches a value of type R as JSON in an MMKV store chosen by the MD5 of urlKey, wrapped together
 * with the time it was saved. saveToLocal writes that wrapper, and loadFromLocal reads it back,
 * returning null once it is older than cacheTime milliseconds.
 */
package com.fenrinor.datasource.cache

import android.text.TextUtils
import com.quararen.cache.MMKVUtils
import com.quararen.json.JsonUtil
import com.quararen.ut.EncryptUtil
import java.lang.reflect.Type

class MMKVCacheProvide<R>(
    private val urlKey: String,
    private val cacheTime: Long = -1L,
    val clazz: Type
) : LocalCacheProvide<R>(urlKey) {

    private fun md5Url(url: String): String {
        return EncryptUtil.MD5(url)
    }


    override fun loadFromLocal() : R? {
        val now = System.currentTimeMillis()
        // A missing entry defaults to an empty string, so nothing is parsed and _data stays null.
        val _data1 = MMKVUtils.mmkvWithId(md5Url(urlKey)).getString("MMKVCacheProvide_$urlKey", "")
        var _data : CacheData<R>? = null
        if (!TextUtils.isEmpty(_data1)){
            _data = JsonUtil.fromJson(_data1, com.fenrinor.datasource.cache.CacheData.getSpType(clazz)) as CacheData<R>?
        }
        
        // A negative cache time means the cached value never expires
        return when{
            cacheTime < 0 -> _data?.data
            // For example, with cacheTime 60000 and a save at 1000, a read at 50000 gives age
            // 49000 and returns the data; a read at 61000 gives age 60000, which is not less, so
            // it returns null.
            _data != null -> if (now - _data.time < cacheTime) _data.data else null
            else -> null
        }
        
    }

    override fun saveToLocal(data: R) {
        val _data = CacheData(data, System.currentTimeMillis())
        MMKVUtils.mmkvWithId(md5Url(urlKey)).putString("MMKVCacheProvide_$urlKey", JsonUtil.toJson(_data))
    }

    inner class CacheData<R> {
        var time: Long = -1
        var data: R? = null
        
        constructor() {
            
        }

        constructor(data: R?, time: Long) {
            this.data = data
            this.time = time
        }

    }
    
}
