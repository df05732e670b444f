/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper so the list settles on whole pages, and moves
 * one shared content view into whichever page settles. currentPosition records the page holding
 * it. Each change reports the old page through onDestroyPage before onReloadPage reports the new
 * one. setReloadListener has to be called before the first layout: firstLoaded is set once even
 * with no listener, so an early layout attaches nothing and its first callback is lost.
 */
package com.fenrinor.asbroom.weight

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 整页翻动的列表：每次停在一页上，把房间界面（contentView）移到这一页里并回调 onReloadPage；
 * 首次布局时以 position = -1000 回调当前页。
 */
class PagerLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    private val snapHelper = PagerSnapHelper()
    private var recyclerView: RecyclerView? = null
    private var contentView: ViewGroup? = null
    private var listener: IreloadInterface? = null
    private var currentPosition = -1
    private var firstLoaded = false

    interface IreloadInterface {
        fun onReloadPage(position: Int, scrollPos: Int, isBottom: Boolean, view: View?)
        fun onDestroyPage(isNext: Boolean, position: Int, view: View?)
    }

    fun setReloadListener(contentView: ViewGroup, listener: IreloadInterface) {
        this.contentView = contentView
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // attachToRecyclerView throws if a different fling listener is already set, so the helper
        // attaches only to a view without one.
        if (view.onFlingListener == null) {
            snapHelper.attachToRecyclerView(view)
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!firstLoaded && childCount > 0) {
            // Returning before firstLoaded is set means a later layout retries when no page is
            // snapped yet.
            val page = snapHelper.findSnapView(this) ?: return
            firstLoaded = true
            currentPosition = getPosition(page)
            attachContent(page)
            listener?.onReloadPage(-1000, currentPosition, currentPosition == itemCount - 1, page)
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val page = snapHelper.findSnapView(this) ?: return
        val position = getPosition(page)
        if (position == currentPosition) return
        val old = currentPosition
        currentPosition = position
        // Moving from page 2 to 3 passes isNext true, position 2 and page 2's view, which is null
        // if that page is no longer laid out.
        listener?.onDestroyPage(position > old, old, findViewByPosition(old))
        attachContent(page)
        listener?.onReloadPage(position, position, position == itemCount - 1, page)
    }

    override fun scrollToPositionWithOffset(position: Int, offset: Int) {
        super.scrollToPositionWithOffset(position, offset)
        if (firstLoaded && position != currentPosition && position in 0 until itemCount) {
            // Posting lets the jump's layout run first, so a jump from page 0 to 4 finds page 4 as
            // the snap view and reports it like a settled scroll.
            recyclerView?.post { onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE) }
        }
    }

    private fun attachContent(page: View) {
        val content = contentView ?: return
        // A page that already holds the content is left alone, so the content is not removed and
        // re-added.
        if (page !is ViewGroup || content.parent === page) return
        (content.parent as? ViewGroup)?.removeView(content)
        page.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
