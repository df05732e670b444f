/*
 * Base activity that shows a paged list in a SmartRecyclerView inflated from a shared layout.
 * initViewData passes the subclass layout manager, refresh header, adapter, empty view, page size
 * and page loader into that view, then may start a refresh at once. refreshCall wraps the same
 * view and lifecycle and forwards loaded lists and errors to onSuccess and onError, which
 * subclasses override.
 */
package com.fenrinor.base_mvvm.mvvm

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.base_mvvm.R
import com.quararen.refresh.IEmptyView
import com.quararen.refresh.SmartRecyclerView
import com.scwang.smartrefresh.layout.api.RefreshHeader

abstract class BaseRecyclerActivity<T> : BaseVmActivity() {

    open var page = 1
    protected val pageSize = 10
    /**
     * Built on first access, which looks the SmartRecyclerView up by id, so it must not be read
     * before the layout has been set.
     */
    protected val refreshCall: SmartRefreshCall<T> by lazy {
        SmartRefreshCall<T>(
            getSmartRecycler(),
            lifecycle,
            this::onSuccess,
            this::onError
        )
    }


    override fun getLayoutId(): Int {
        return R.layout.frame_layout_smartrecycler
    }

    override fun initViewData() {
        getRecyclerView().layoutManager = getLayoutManager()
        findViewById<SmartRecyclerView>(R.id.smartRecycler).setReFreshHearfer(getRefreshHeader())
        // The page loader receives an Int and is handed to the view together with the fixed page
        // size of 10.
        findViewById<SmartRecyclerView>(R.id.smartRecycler).setup(getAdapter(), getEmptyView(), pageSize, isRefreshEnabled(), isLoadMoreEnabled(), getPageLoader())

        // Runs after setup so that the first refresh already uses the configured adapter and
        // loader.
        if (isAutoRefresh()) {
            findViewById<SmartRecyclerView>(R.id.smartRecycler).startRefresh()
        }
    }

    open fun onError(e: Throwable) {

    }

    open fun onSuccess(t: List<T>) {
    }

    open fun isAutoRefresh(): Boolean {
        return true
    }

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    open fun isLoadMoreEnabled(): Boolean {
        return true
    }

    abstract fun getLayoutManager(): RecyclerView.LayoutManager

    abstract fun getPageLoader(): (Int) -> Unit

    abstract fun getAdapter(): BaseQuickAdapter<T, *>

    abstract fun getEmptyView(): IEmptyView?

    abstract fun getRefreshHeader(): RefreshHeader

    protected fun getSmartRecycler(): SmartRecyclerView {
        return findViewById<SmartRecyclerView>(R.id.smartRecycler)
    }

    protected fun getRecyclerView(): RecyclerView {
        return findViewById<SmartRecyclerView>(R.id.smartRecycler).recyclerView
    }
}
