/*
 * Shows each BeautyItem as a two-line TextView, its text above its progress; the selected position
 * is red and the others dark grey. selected starts at -1, which matches no position, so nothing is
 * highlighted until setSelectedIndex is called and the adapter is notified. The single click
 * listener tells items apart by the tag, which is the position as a string, e.g. "3" for the
 * fourth item.
 */
package com.quararen.beautyui.page.adj.adapt

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * The beauty items in a row, each with its value; -1 = none selected. Each item's tag is its
 * position.
 */
class BeautyItemAdapter(private val context: Context?, private val items: ArrayList<BeautyItem>) :
    RecyclerView.Adapter<BeautyItemAdapter.Holder>() {
    private var selected = -1
    private var listener: View.OnClickListener? = null

    val selectedIndex: Int
        get() = selected

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setSelectedIndex(index: Int) {
        selected = index
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(context ?: parent.context)
        text.setPadding(24, 16, 24, 16)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The value is read at bind time, so a changed progress only appears after the row is
        // bound again.
        holder.text.text = "${item.text}\n${item.progress}"
        holder.text.setTextColor(if (position == selected) Color.RED else Color.DKGRAY)
        holder.text.tag = position.toString()
        holder.text.setOnClickListener(listener)
    }

    override fun getItemCount(): Int = items.size
}
