/*
 * Backs a paged RecyclerView of room sessions. It keeps its own copy of the list and builds each
 * page as a full-size FrameLayout holding a centre-cropped background ImageView. It loads each
 * session's backdrop into that view with Glide, leaving the rest of the page for
 * PagerLayoutManager to fill.
 */
package com.fenrinor.asbroom.audiolive

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenrinor.asbroom.RoomSession

/**
 * 房间翻页列表：每页一个房间，页面只有房间背景；房间界面由 PagerLayoutManager 放进当前页。
 */
class RoomAdapter<T : RoomSession> : RecyclerView.Adapter<RoomAdapter.PageHolder>() {
    private val data = ArrayList<T>()

    class PageHolder(val page: FrameLayout, val bg: ImageView) : RecyclerView.ViewHolder(page)

    /**
     * Copies the given list, so later changes to the caller's list reach the adapter only through
     * another setNewData; every page then rebinds.
     */
    fun setNewData(list: List<T>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = FrameLayout(parent.context)
        page.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val bg = ImageView(parent.context)
        bg.scaleType = ImageView.ScaleType.CENTER_CROP
        page.addView(bg, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return PageHolder(page, bg)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        bindBackground(holder, data[position])
    }

    /** payload "room_bg"：只刷新背景 */
    override fun onBindViewHolder(holder: PageHolder, position: Int, payloads: MutableList<Any>) {
        bindBackground(holder, data[position])
    }

    private fun bindBackground(holder: PageHolder, session: T) {
        // An empty backdrop clears the image, so a recycled page does not keep the previous room's
        // background.
        if (session.backdrop.isNullOrEmpty()) {
            holder.bg.setImageDrawable(null)
        } else {
            Glide.with(holder.bg).load(session.backdrop).into(holder.bg)
        }
    }

    override fun getItemCount(): Int = data.size
}
