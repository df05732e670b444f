/*
 * Lists FilterItems as plain TextViews in a RecyclerView: the selected position is red and the
 * others dark grey. One shared click listener gets every tap and finds which item was tapped from
 * the view's tag, which is the position as a string. setSelectedIndex only stores the index, so
 * the caller must notify the adapter before the colours change.
 */
package com.quararen.beautyui.page.adj

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sensetime.senseme.com.effects.view.FilterItem

/** The filter names in a row; the selected one is highlighted. Each item's tag is its position. */
class FilterAdapter(private val items: List<FilterItem>, private val context: Context?) :
    RecyclerView.Adapter<FilterAdapter.Holder>() {
    private var selectedIndex = 0
    private var listener: View.OnClickListener? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Uses the parent's context when none was given.
        val text = TextView(context ?: parent.context)
        text.setPadding(24, 16, 24, 16)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].name
        holder.text.setTextColor(if (position == selectedIndex) Color.RED else Color.DKGRAY)
        holder.text.tag = position.toString()
        holder.text.setOnClickListener(listener)
    }

    override fun getItemCount(): Int = items.size
}
