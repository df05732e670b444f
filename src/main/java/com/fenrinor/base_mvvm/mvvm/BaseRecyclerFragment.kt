/*
 * Fragment counterpart of the recycler activity: it uses the same SmartRecyclerView layout and, in
 * initViewData, passes the subclass layout manager, adapter, empty view, page size and loader into
 * that view, then may start a refresh at once. The refresh header defaults to a ClassicsHeader but
 * can be overridden. refreshCall forwards loaded lists and errors to onSuccess and onError. Every
 * view lookup goes through view!!, so these members only work while the fragment view exists.
 */
package com.fenrinor.base_mvvm.mvvm

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.base_mvvm.R
import com.quararen.refresh.IEmptyView
import com.quararen.refresh.SmartRecyclerView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.header.ClassicsHeader

abstract class BaseRecyclerFragment<T> : BaseVmFragment() {
    protected val pageSize = 10
    /**
     * Lazy, so the first access must happen while the fragment view exists; it observes the
     * fragment lifecycle, not the view lifecycle.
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
        view!!.findViewById<SmartRecyclerView>(R.id.smartRecycler)
            .setReFreshHearfer(createRefreshHeader())
        view!!.findViewById<SmartRecyclerView>(R.id.smartRecycler)
            .setup(getAdapter(), getEmptyView(),pageSize, isRefreshEnabled(), isLoadMoreEnabled(), getPageLoader())

        // Called after setup so the refresh uses the configured loader.
        if (isAutoRefresh()) {
            view!!.findViewById<SmartRecyclerView>(R.id.smartRecycler).startRefresh()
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

    open fun createRefreshHeader(): RefreshHeader {
        return ClassicsHeader(context)
    }

    protected fun getSmartRecycler(): SmartRecyclerView {
        return view!!.findViewById<SmartRecyclerView>(R.id.smartRecycler)
    }

    protected fun getRecyclerView(): RecyclerView {
        return view!!.findViewById<SmartRecyclerView>(R.id.smartRecycler).recyclerView
    }

}
