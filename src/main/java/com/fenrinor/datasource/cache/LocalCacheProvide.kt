package com.fenrinor.datasource.cache

/** A local store for the value of one request (urlKey): null from loadFromLocal means none. */
abstract class LocalCacheProvide<R>(urlKey: String) {

    abstract fun loadFromLocal(): R?

    abstract fun saveToLocal(data: R)
}
