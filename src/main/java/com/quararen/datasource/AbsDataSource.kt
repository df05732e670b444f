/*
 * Wraps an optional local cache provider and a remote Observable into the IDataResource operations
 * that load() combines by strategy. Subclasses supply only fetchRemote(), and a missing provider
 * makes every cache step a no-op.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class AbsDataSource<R>(
    private var cacheProvide: LocalCacheProvide<R>? = null,
    private val strategy: FetchStrategy? = FetchStrategy.OnlyRemote
) : IDataResource<R> {

    /**
     * A null strategy falls back to OnlyRemote, the same as the default argument.
     */
    override fun fetchStrategy(): FetchStrategy = strategy ?: FetchStrategy.OnlyRemote

    /**
     * Emits the cached value only when a provider exists and returns non-null, then completes, so
     * a missing cache gives an empty stream.
     */
    override fun cacheRequest() = Observable.create(ObservableOnSubscribe<R> { emitter ->
        cacheProvide?.loadCache()?.apply {
            emitter.onNext(this)
        }
        emitter.onComplete()
    })

    abstract fun fetchRemote(): Observable<R>

    // Forwards every event of the remote source to the emitter
    final override fun remoteRequest() = Observable.create(ObservableOnSubscribe<R> {
        fetchRemote().subscribe(object : Observer<R> {
            override fun onSubscribe(d: Disposable) {
                // Handing the inner subscription to the emitter lets disposal downstream also
                // cancel the remote call.
                it.setDisposable(d)
            }

            override fun onNext(t: R) {
                it.onNext(t)
            }

            override fun onError(e: Throwable) {
                it.onError(e)
            }

            override fun onComplete() {
                it.onComplete()
            }
        })
    })

    override fun saveResult(value: R) {
        cacheProvide?.saveCache(value)
    }

    override fun hasCache() = cacheProvide?.hasCache() ?: false
}
