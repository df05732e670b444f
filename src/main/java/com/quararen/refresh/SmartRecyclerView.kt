package com.quararen.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * A paged list with pull-to-refresh and load-more. Pages start at 1: the page loader is asked for
 * a page, and the caller hands the result back with loadData, or finishLoading when it failed.
 */
class SmartRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val refreshLayout = SmartRefreshLayout(context)
    val recyclerView = RecyclerView(context)
    private var adapter: BaseQuickAdapter<*, *>? = null
    private var emptyView: View? = null
    private var pageSize = 10
    private var pageLoader: ((Int) -> Unit)? = null
    private var refreshEnabled = true
    // The last page shown, and the one asked for.
    private var page = 0
    private var loadingPage = FIRST_PAGE

    init {
        refreshLayout.addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(refreshLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        refreshLayout.setOnRefreshListener { loadPage(FIRST_PAGE) }
        refreshLayout.setOnLoadMoreListener { loadPage(page + 1) }
    }

    fun setReFreshHearfer(header: RefreshHeader) {
        refreshLayout.setRefreshHeader(header)
    }

    fun <T> setup(
        adapter: BaseQuickAdapter<T, *>,
        emptyView: IEmptyView?,
        pageSize: Int,
        refreshEnabled: Boolean,
        loadMoreEnabled: Boolean,
        pageLoader: (Int) -> Unit
    ) {
        this.adapter = adapter
        this.pageSize = pageSize
        this.pageLoader = pageLoader
        this.refreshEnabled = refreshEnabled
        recyclerView.adapter = adapter
        refreshLayout.setEnableRefresh(refreshEnabled)
        refreshLayout.setEnableLoadMore(loadMoreEnabled)
        this.emptyView?.let { removeView(it) }
        this.emptyView = emptyView?.getView()?.also {
            it.visibility = View.GONE
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Loads the first page again; with pull-to-refresh off the loader is asked directly.
     */
    fun startRefresh() {
        if (refreshEnabled) {
            refreshLayout.autoRefresh()
        } else {
            loadPage(FIRST_PAGE)
        }
    }

    private fun loadPage(page: Int) {
        loadingPage = page
        pageLoader?.invoke(page)
    }

    /**
     * The page asked for last: the first page replaces the list, later ones are appended. A page
     * shorter than the page size is the last. showEmptyView shows the empty view over an empty list.
     */
    fun <T> loadData(list: List<T>?, showEmptyView: Boolean) {
        @Suppress("UNCHECKED_CAST")
        val adapter = adapter as BaseQuickAdapter<T, *>? ?: return
        if (loadingPage == FIRST_PAGE) {
            adapter.setNewData(list?.toMutableList() ?: mutableListOf())
        } else if (list != null) {
            adapter.addData(list)
        }
        page = loadingPage
        refreshLayout.finishRefresh()
        if (list == null || list.size < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            refreshLayout.finishLoadMore()
        }
        emptyView?.visibility = if (showEmptyView && adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Ends a refresh or load that failed; the list keeps what it shows.
     */
    fun finishLoading() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    companion object {
        const val FIRST_PAGE = 1
    }
}
