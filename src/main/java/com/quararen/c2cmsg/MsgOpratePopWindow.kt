/*
 * Builds a dark horizontal popup for one C2CMsgBean. It holds a copy row, added only when isText
 * is true, and a delete row. Each row dismisses the popup before calling its listener method with
 * the bean; onOtherClick is not called from here. show places the popup beside the anchor, moved
 * sideways and upward by the anchor's size.
 */
package com.quararen.c2cmsg

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quararen.base.been.im.C2CMsgBean

/** The long-press menu of a private message: copy (text messages only) and delete. */
class MsgOpratePopWindow(
    private val context: Context?,
    isText: Boolean,
    private val bean: C2CMsgBean,
    private val listener: OnMsgOprateListener
) : PopupWindow(context) {

    interface OnMsgOprateListener {
        fun onOtherClick(msg: C2CMsgBean)

        /**
         * msg is nullable, though this class always passes its bean.
         */
        fun onDeleteMessageClick(msg: C2CMsgBean?)

        fun onCopyMessageClick(msg: C2CMsgBean)
    }

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.HORIZONTAL
        list.setBackgroundColor(Color.parseColor("#FF333333"))
        if (isText) list.addView(item("复制") { listener.onCopyMessageClick(bean) })
        list.addView(item("删除") { listener.onDeleteMessageClick(bean) })
        contentView = list
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun show(anchor: View) {
        // Example: for an anchor 200 by 80 pixels, the popup's left edge sits 100 px in from the
        // anchor's left. Its top sits 160 px above the anchor's bottom, which is 80 px above the
        // anchor's top.
        showAsDropDown(anchor, anchor.width / 2, -anchor.height * 2)
    }

    private fun item(label: String, action: () -> Unit) = TextView(context).apply {
        text = label
        setTextColor(Color.WHITE)
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        setOnClickListener {
            dismiss()
            action()
        }
    }
}
