package com.fenrinor.datasource

import com.fenrinor.datasource.cache.LocalCacheProvide
import com.galmeto.annotation.NetworkFetchStrategy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Fetches a value as a Flow by strategy: AppFirst emits the cached value if there is one and else
 * the fetched one; OnlyRemote only the fetched one; Both the cached one (if any) and then the
 * fetched one. Every fetched value is saved to the cache.
 */
class FlowDataFetcher<T>(
    val cacheProvider: LocalCacheProvide<T>?,
    val strategy: NetworkFetchStrategy,
    val fetch: suspend () -> T
) {

    fun startFetchData(): Flow<T> = flow {
        val cached = if (strategy == NetworkFetchStrategy.OnlyRemote) null else cacheProvider?.loadFromLocal()
        if (cached != null) {
            emit(cached)
            if (strategy == NetworkFetchStrategy.AppFirst) return@flow
        }
        val value = fetch()
        if (value != null) cacheProvider?.saveToLocal(value)
        emit(value)
    }
}
