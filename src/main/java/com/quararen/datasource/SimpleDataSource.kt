package com.quararen.datasource

import io.reactivex.Observable

/** A data source with no cache: asObservable() runs fetch, the remote request. */
class SimpleDataSource<R>(private val fetch: () -> Observable<R>) : AbsDataSource<R>() {

    override fun fetchRemote(): Observable<R> = fetch()

    fun asObservable(): Observable<R> = load()
}
