/*
 * A focusable popup holding a white vertical list of text rows built by setItems. Each tapped row
 * first dismisses the popup and then passes its own string to the listener set by
 * setOnItemClickListener. A row tapped before any listener is set only dismisses.
 */
package com.quararen.c2cmsg

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** The chat menu: one row per item; a tap closes it and hands the item's text to the listener. */
class ChatMenuPup(private val context: Context?) : PopupWindow(context) {
    private val list = LinearLayout(context)
    private var listener: ((String?) -> Unit)? = null

    init {
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // The transparent background lets the white list show through while taps outside still
        // close the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnItemClickListener(listener: (String?) -> Unit) {
        this.listener = listener
    }

    fun setItems(items: Array<String>) {
        // Clears the old rows first, so calling setItems again replaces the menu instead of adding
        // to it.
        list.removeAllViews()
        val density = list.resources.displayMetrics.density
        items.forEach { item ->
            list.addView(TextView(context).apply {
                text = item
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#FF333333"))
                // Padding is given in dp, 24 by 10; at density 2 that is 48 by 20 pixels.
                setPadding((24 * density).toInt(), (10 * density).toInt(), (24 * density).toInt(), (10 * density).toInt())
                setOnClickListener {
                    dismiss()
                    listener?.invoke(item)
                }
            })
        }
    }
}
