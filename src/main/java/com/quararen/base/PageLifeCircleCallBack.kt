/*
 * Paged-request callback that passes results to the caller and feeds each page's list into a
 * SmartRecyclerView.
 */
package com.quararen.base

import androidx.lifecycle.Lifecycle
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.HttpPageDataBean
import com.quararen.refresh.SmartRecyclerView

class PageLifeCircleCallBack<T>(smartRecycler: SmartRecyclerView, lifecycle: Lifecycle, successCall: (HttpPageDataBean<T>) -> Unit, errorCall: (Throwable) -> Unit) :
    LifeCircleCallBack<HttpPageDataBean<T>>(lifecycle, successCall, errorCall) {
    private var smartRecycler: SmartRecyclerView? = smartRecycler

    override fun onSuccess(t: HttpPageDataBean<T>) {
        if (!isOnDestroy()) {
            successCall.invoke(t)
        }
        // The page goes to the list even after the lifecycle is destroyed; only the caller's
        // callback is skipped.
        smartRecycler?.loadData(t.list, true)
    }

    override fun onError(e: Throwable) {
        if (!isOnDestroy()) {
            smartRecycler?.finishLoading()
            errorCall?.invoke(e)
        }
        // Only the error path detaches this callback from the lifecycle, and finishLoading then
        // runs whether or not the host is destroyed.
        lifecycle.removeObserver(this)
        smartRecycler?.finishLoading()
    }
}
