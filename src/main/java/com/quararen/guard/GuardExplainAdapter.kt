/*
 * Lists the two guard privileges as plain TextViews built in code. Their colour depends on the
 * flag set by updateExplain, which rebinds every row.
 */
package com.quararen.guard

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The guard privileges (the medal and the gifts), lit when the viewer is a guard. */
class GuardExplainAdapter(private val context: Context) : RecyclerView.Adapter<GuardExplainAdapter.Holder>() {
    private val privileges = listOf("专属勋章", "专属礼物")
    private var isGuard = false

    fun updateExplain(guard: Int, isGuard: Boolean) {
        // Lit only when both hold: guard 2 with isGuard true still shows grey.
        this.isGuard = isGuard && guard == 1
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = privileges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(TextView(context).apply {
            gravity = Gravity.CENTER
            // Rows are 40 dp tall, e.g. 120 px at density 3.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (40 * resources.displayMetrics.density).toInt())
        })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = privileges[position]
        holder.text.setTextColor(if (isGuard) Color.parseColor("#FFFF9600") else Color.parseColor("#FF999999"))
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
