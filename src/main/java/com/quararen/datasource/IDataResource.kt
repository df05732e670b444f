/*
 * Declares the cache and remote operations of a data source, and load() picks how to combine them
 * from fetchStrategy().
 */
package com.quararen.datasource

import io.reactivex.Observable

interface IDataResource<R> {

    fun fetchStrategy(): FetchStrategy

    fun cacheRequest(): Observable<R>

    fun remoteRequest(): Observable<R>

    fun saveResult(value: R)

    fun hasCache(): Boolean

    fun load(): Observable<R> = when (fetchStrategy()) {
        FetchStrategy.OnlyCache -> cacheRequest()
        FetchStrategy.OnlyRemote -> remoteRequest()
        FetchStrategy.Both -> {
            // The cached value comes first, then each remote value, which is saved through
            // saveResult before it is emitted.
            Observable.concat(cacheRequest(), remoteRequest().map {
                saveResult(it)
                it
            })
        }
        FetchStrategy.CacheFirst -> {
            Observable.concat(cacheRequest(), remoteRequest().map {
                saveResult(it)
                it
            }).firstElement().toObservable()
        }
        FetchStrategy.AppFirst -> {
            if (hasCache()) {
                cacheRequest()
            } else {
                Observable.concat(cacheRequest(), remoteRequest().map {
                    saveResult(it)
                    it
                })
            }
        }
        else -> throw KotlinNullPointerException()
    }


}
