/*
 * Wraps any adapter passed in in a WrapAdapter, which places the header views ahead of the
 * caller's rows and shifts every position by headers.size. Two flags gate the callbacks.
 * isRefreshing is set when a downward pull past a sixth of the height, begun with the list at its
 * top, is released. isLoadingMore is set when scrolling stops with the last row visible. Each flag
 * blocks repeats of its callback until the matching complete method clears it. downY, shared by
 * both touch methods, is -1 when the gesture did not start at the top.
 */
package com.quararen.base.weigdt.xrecyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list with header views, pull-to-refresh (a pull down from the top, once released) and
 * load-more (scrolling to the last row). Each is reported to the LoadingListener until the caller
 * says it is complete.
 */
class XRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val headers = ArrayList<View>()
    private var wrapAdapter: WrapAdapter? = null
    private var loadingListener: LoadingListener? = null
    private var loadingMoreEnabled = true
    private var pullRefreshEnabled = true
    private var isLoadingMore = false
    private var isRefreshing = false
    private var downY = -1f

    fun setLoadingListener(listener: LoadingListener?) {
        loadingListener = listener
    }

    fun setLoadingMoreEnabled(enabled: Boolean) {
        loadingMoreEnabled = enabled
        // Disabling also ends a pending load-more, so re-enabling can trigger onLoadMore again.
        if (!enabled) isLoadingMore = false
    }

    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
    }

    fun refreshComplete() {
        isRefreshing = false
    }

    fun loadMoreComplete() {
        isLoadingMore = false
    }

    /** Ends a refresh or a load-more, whichever runs. */
    fun loadComplete() {
        isRefreshing = false
        isLoadingMore = false
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        // The wrapper reads headers live, so a full refresh is enough to show the new one; before
        // setAdapter there is nothing to notify.
        wrapAdapter?.notifyDataSetChanged()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        @Suppress("UNCHECKED_CAST")
        wrapAdapter = adapter?.let { WrapAdapter(it as Adapter<ViewHolder>) }
        super.setAdapter(wrapAdapter)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Load-more is skipped while a refresh runs, so the two are not started together from
        // here.
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !isLoadingMore && !isRefreshing) {
            val adapter = wrapAdapter ?: return
            val last = getChildAt(childCount - 1) ?: return
            // The last child on screen must be the last adapter row, and at least one real row
            // must follow the headers. With 2 headers and 10 rows, itemCount is 12 and the
            // callback fires when position 11 is the last child.
            if (getChildAdapterPosition(last) == adapter.itemCount - 1 && adapter.itemCount > headers.size) {
                isLoadingMore = true
                loadingListener?.onLoadMore()
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Recorded here too because a child may consume the DOWN, and then onTouchEvent never sees
        // it.
        if (e.actionMasked == MotionEvent.ACTION_DOWN) downY = if (canScrollVertically(-1)) -1f else e.y
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = if (canScrollVertically(-1)) -1f else e.y
            MotionEvent.ACTION_UP -> {
                // With a height of 1200, a release more than 200 px below the DOWN triggers
                // onRefresh, but only if the list could not scroll up at DOWN.
                if (pullRefreshEnabled && !isRefreshing && downY >= 0 && e.y - downY > height / 6f) {
                    isRefreshing = true
                    loadingListener?.onRefresh()
                }
                downY = -1f
            }
        }
        return super.onTouchEvent(e)
    }

    /** The caller's adapter behind the header views. */
    private inner class WrapAdapter(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {

        init {
            // Forwards the caller's changes with the header count added; with 2 headers, an insert
            // at inner position 0 is reported at 2.
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                    notifyItemRangeChanged(positionStart + headers.size, itemCount)
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                    notifyItemRangeInserted(positionStart + headers.size, itemCount)
                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                    notifyItemRangeRemoved(positionStart + headers.size, itemCount)
            })
        }

        override fun getItemCount(): Int = headers.size + inner.itemCount

        /**
         * Header types are HEADER_TYPE_BASE plus the header index, so onCreateViewHolder can map a
         * type back to its view; the inner adapter's own types must stay below that base.
         */
        override fun getItemViewType(position: Int): Int =
            if (position < headers.size) HEADER_TYPE_BASE + position else inner.getItemViewType(position - headers.size)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType >= HEADER_TYPE_BASE) {
                val header = headers[viewType - HEADER_TYPE_BASE]
                (header.parent as? ViewGroup)?.removeView(header)
                return object : ViewHolder(header) {}
            }
            return inner.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Header holders need no binding; rows are bound with the header offset removed.
            if (position >= headers.size) inner.onBindViewHolder(holder, position - headers.size)
        }
    }

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    companion object {
        private const val HEADER_TYPE_BASE = 100000
    }
}
