package com.quararen.datasource.cache

/** A local store for one value; loadCache gives null when nothing is kept. */
interface LocalCacheProvide<R> {

    fun loadCache(): R?

    fun saveCache(value: R)

    fun hasCache(): Boolean = loadCache() != null
}
