/*
 * defer rereads the cache and calls fetch on every subscription, not once at construction. fetch
 * is invoked even when AppFirst finds a cached value, although its Observable then goes
 * unsubscribed.
 */
package com.fenrinor.datasource

import com.fenrinor.datasource.cache.LocalCacheProvide
import com.galmeto.annotation.NetworkFetchStrategy
import io.reactivex.Observable

/** FlowDataFetcher's strategies over an Observable source. */
class RxDataFetcher<T : Any>(
    val cacheProvider: LocalCacheProvide<T>?,
    val strategy: NetworkFetchStrategy,
    val fetch: () -> Observable<T>
) {

    fun startFetchData(): Observable<T> = Observable.defer {
        val cached = if (strategy == NetworkFetchStrategy.OnlyRemote) null else cacheProvider?.loadFromLocal()
        // Saving happens per emitted item, and only for subscribed remote sources.
        val remote = fetch().doOnNext { cacheProvider?.saveToLocal(it) }
        when {
            cached == null -> remote
            strategy == NetworkFetchStrategy.AppFirst -> Observable.just(cached)
            else -> Observable.concat(Observable.just(cached), remote)
        }
    }
}
