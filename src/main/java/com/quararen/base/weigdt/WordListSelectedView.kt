/*
 * Builds the three tabs in code and tracks the choice only through their text colours. A click
 * recolours all tabs and then reports the number, while mark(1) at construction highlights the
 * first tab without calling any listener. The listener receives the tab's 1-based position in the
 * list, so reordering the titles changes what each number means.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 公屏筛选：全部(1)、聊天(2)、礼物(3)，点选回调所选的序号；公屏滚动时(startTrans/endTrans)半透明。
 */
class WordListSelectedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var listener: ((Int) -> Unit)? = null
    private val tabs = listOf("全部", "聊天", "礼物").mapIndexed { i, title ->
        TextView(context).apply {
            text = title
            textSize = 12f
            gravity = Gravity.CENTER
            setPadding(16, 6, 16, 6)
            // i is 0-based, so the number reported is i + 1.
            setOnClickListener { select(i + 1) }
        }
    }

    init {
        orientation = HORIZONTAL
        tabs.forEach { addView(it) }
        mark(1)
    }

    fun setOnSeletedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    private fun select(index: Int) {
        mark(index)
        listener?.invoke(index)
    }

    private fun mark(index: Int) {
        tabs.forEachIndexed { i, t -> t.setTextColor(if (i + 1 == index) Color.WHITE else Color.LTGRAY) }
    }

    fun startTrans() {
        alpha = 0.3f
    }

    fun endTrans() {
        alpha = 1f
    }
}
