package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.RenovaceException
import io.reactivex.Observable
import retrofit2.HttpException

/**
 * Replies of the galmeto services. The only* forms keep the envelope, so the caller reads its code
 * and message; an HTTP failure becomes a RenovaceException with the HTTP status. The others also
 * turn a code other than 200 into a RenovaceException(code, message) and hand on data alone.
 * Each is written both as an extension and as a plain function, as the repositories call them.
 */
fun <T> Observable<CommonParseModel<T>>.onlyFilterHttpCode(): Observable<CommonParseModel<T>> =
    onErrorResumeNext { e: Throwable -> Observable.error(httpError(e)) }

fun <T> Observable<CommonParseModel<T>>.filterHttpCode(): Observable<T> =
    onlyFilterHttpCode().map { if (it.code == 200) it.data else throw RenovaceException(it.code, it.message) }

fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> =
    onErrorResumeNext { e: Throwable -> Observable.error(httpError(e)) }

fun <T> Observable<CommonListResult<T>>.listFilterHttpCode(): Observable<List<T>> =
    listOnlyFilterHttpCode().map { if (it.code == 200) it.data else throw RenovaceException(it.code, it.message) }

@JvmName("onlyFilterHttpCodeOf")
fun <T> onlyFilterHttpCode(o: Observable<CommonParseModel<T>>) = o.onlyFilterHttpCode()

@JvmName("filterHttpCodeOf")
fun <T> filterHttpCode(o: Observable<CommonParseModel<T>>) = o.filterHttpCode()

@JvmName("listOnlyFilterHttpCodeOf")
fun <T> listOnlyFilterHttpCode(o: Observable<CommonListResult<T>>) = o.listOnlyFilterHttpCode()

@JvmName("listFilterHttpCodeOf")
fun <T> listFilterHttpCode(o: Observable<CommonListResult<T>>) = o.listFilterHttpCode()

private fun httpError(e: Throwable): Throwable =
    if (e is HttpException) RenovaceException(e.code(), e.message()) else e
