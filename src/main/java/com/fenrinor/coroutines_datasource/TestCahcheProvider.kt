package com.fenrinor.coroutines_datasource

import com.fenrinor.datasource.cache.LocalCacheProvide

/** A cache kept in memory for the life of the process, one value per key. */
class TestCahcheProvider<T>(private val key: String) : LocalCacheProvide<T>(key) {

    @Suppress("UNCHECKED_CAST")
    override fun loadFromLocal(): T? = values[key] as T?

    override fun saveToLocal(data: T) {
        values[key] = data
    }

    private companion object {
        val values = HashMap<String, Any?>()
    }
}
