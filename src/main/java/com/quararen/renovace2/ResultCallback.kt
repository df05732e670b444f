package com.quararen.renovace2

/**
 * The answer of a Renovace.post() request, on the main thread. T is the JSON reply's type, taken
 * from the subclass's declaration.
 */
abstract class ResultCallback<T> {

    /** code: the HTTP status, or -1 when no reply came. */
    open fun onError(code: Int, err: Throwable?) {
    }

    abstract fun onSuccess(result: T)
}
