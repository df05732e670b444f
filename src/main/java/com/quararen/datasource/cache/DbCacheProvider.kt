/*
 * Adapts a DbProvider to the cache interface by passing loads and saves straight through.
 */
package com.quararen.datasource.cache

class DbCacheProvider<T>(private val db: DbProvider<T>) : LocalCacheProvide<T> {

    override fun loadCache(): T? {
        return db.load()
    }

    override fun saveCache(value: T) {
        db.save(value)
    }

    interface DbProvider<T> {

        fun load(): T?

        fun save(value: T)

    }
}
