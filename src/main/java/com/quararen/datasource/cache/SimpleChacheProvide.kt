/*
 * Builds a cache provider from two functions, one run on save and the other on load.
 */
package com.quararen.datasource.cache

class SimpleChacheProvide<R>(
    private val saveCallResultFunc: (R) -> Unit,
    private val loadFromLocalFunc: () -> R
) :
    LocalCacheProvide<R> {

    override fun saveCache(value: R) {
        saveCallResultFunc.invoke(value)
    }

    override fun loadCache(): R? {
        return loadFromLocalFunc.invoke()
    }
}
