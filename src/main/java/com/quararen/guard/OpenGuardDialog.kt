/*
 * Builds one clickable price row per category in a vertical LinearLayout that forms the dialog's
 * content. A tap dismisses the dialog and passes the row's index to the listener set by
 * setOnBuyClick.
 */
package com.quararen.guard

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.base.been.OpenGuardBean

/** Lists the ways to buy a guard; choosing one closes the dialog and hands its index to the buy listener. */
class OpenGuardDialog(context: Context) : Dialog(context) {
    private var onBuy: ((Int) -> Unit)? = null
    private val list = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    init {
        setContentView(list)
    }

    fun setOnBuyClick(listener: (index: Int) -> Unit) {
        onBuy = listener
    }

    fun setCategoryList(categories: List<OpenGuardBean>?) {
        list.removeAllViews()
        // 14 dp of padding on each side, e.g. 42 px at density 3.
        val pad = (14 * context.resources.displayMetrics.density).toInt()
        // A null list leaves the dialog empty, since the old rows were removed above.
        categories?.forEachIndexed { index, category ->
            list.addView(TextView(context).apply {
                text = "${category.price}钻/月"
                gravity = Gravity.CENTER
                setPadding(pad, pad, pad, pad)
                setTextColor(Color.parseColor("#FF333333"))
                setOnClickListener {
                    // Dismissed before the callback, so the listener runs with the dialog already
                    // closing; the index is the position in the list last passed in.
                    dismiss()
                    onBuy?.invoke(index)
                }
            })
        }
    }
}
