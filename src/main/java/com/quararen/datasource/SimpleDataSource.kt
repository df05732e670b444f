package com.quararen.datasource

import io.reactivex.Observable

/**
 * A data source with no cache: asObservable() runs the remote request. The repositories hand it in
 * under one of several names (or as a trailing lambda); each is the same request.
 */
class SimpleDataSource<R>(
    requestRemote: (() -> Observable<R>)? = null,
    observableFetchRemote: (() -> Observable<R>)? = null,
    call: (() -> Observable<R>)? = null,
    remoteDataSource: (() -> Observable<R>)? = null,
    fetch: (() -> Observable<R>)? = null
) : AbsDataSource<R>() {

    private val remote: () -> Observable<R> = requireNotNull(
        fetch ?: requestRemote ?: observableFetchRemote ?: call ?: remoteDataSource
    ) { "SimpleDataSource needs a remote request" }

    override fun fetchRemote(): Observable<R> = remote()

    fun asObservable(): Observable<R> = load()
}
