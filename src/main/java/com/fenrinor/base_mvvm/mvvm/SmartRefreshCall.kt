/*
 * Callback that passes each loaded list or error to the screen's handlers only while isOnDestroy()
 * is false, but always updates the SmartRecyclerView.
 */
package com.fenrinor.base_mvvm.mvvm

import androidx.lifecycle.Lifecycle
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.refresh.SmartRecyclerView

class SmartRefreshCall<T>(
    smartRecycler: SmartRecyclerView, lifecycle: Lifecycle,
    successCall: (t: List<T>) -> Unit,
    errorCall: (Throwable) -> Unit,
) : LifeCircleCallBack<List<T>>(lifecycle, successCall, errorCall) {

    private var smartRecycler: SmartRecyclerView? = smartRecycler
    override fun onSuccess(t: List<T>) {
        if (!isOnDestroy()) {
            successCall?.invoke(t)
        }
        smartRecycler?.loadData(t, true)
    }

    override fun onError(e: Throwable) {
        if (!isOnDestroy()) {
            errorCall?.invoke(e)
        }
        smartRecycler?.finishLoading()
        // After an error the callback stops observing the lifecycle, so it receives no further
        // lifecycle events.
        lifecycle.removeObserver(this)
    }

}
