/*
 * Holds a success callback and an optional error callback tied to a Lifecycle. The object
 * registers itself as an observer on construction and flags itself destroyed on ON_DESTROY.
 * Results are delivered only if that flag is unset, and each delivery removes the observer.
 */
package com.meldenix.vm

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

open class LifeCircleCallBack<T>@JvmOverloads
constructor(lifecycle: Lifecycle
            , successCall: (T) -> Unit
            , errorCall: ((Throwable) -> Unit)? = null) : LifecycleObserver {

    // Renaming the getter keeps its JVM name from clashing with the isOnDestroy() function below.
    @get:JvmName("onDestroyed")
    protected var isOnDestroy = false
    protected var successCall: (T) -> Unit
    protected var errorCall: ((Throwable) -> Unit)? = null
    protected var lifecycle: Lifecycle

    init {
        this.lifecycle = lifecycle
        this.successCall = successCall
        this.errorCall = errorCall
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
        isOnDestroy = true
    }

    /** Subclasses ask it as isOnDestroy(). */
    protected fun isOnDestroy() = isOnDestroy

    open fun onError(e: Throwable) {
        // After destroy, or with no errorCall, the error is dropped, but the observer is still
        // removed.
        if (!isOnDestroy) errorCall?.invoke(e)
        lifecycle.removeObserver(this)
    }

    open fun onSuccess(t: T) {
        if (!isOnDestroy) successCall.invoke(t)
        lifecycle.removeObserver(this)
    }

}

/** LifeCircleCallBack(lifecycle) { }: the trailing lambda is the success handler. */
fun <T> LifeCircleCallBack(lifecycle: Lifecycle, successCall: (T) -> Unit) = LifeCircleCallBack(lifecycle, successCall, null)
