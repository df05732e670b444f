/*
 * Inflates base_empty_view into itself and hands itself to the refresh component through
 * IEmptyView.getView. The two setters look up the tip text and the icon inside that inflated
 * layout on every call, so both ids must exist in the layout.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quararen.base.R
import com.quararen.refresh.IEmptyView

/** The "nothing here" view of the list screens (layout base_empty_view). */
class CommonEmptyView(context: Context?) : FrameLayout(context!!), IEmptyView {

    init {
        View.inflate(context, R.layout.base_empty_view, this)
    }

    override fun getView(): View = this

    fun setEmptyTips(tips: String) {
        findViewById<TextView>(R.id.tv_empty).text = tips
    }

    fun setEmptyIcon(resId: Int) {
        findViewById<ImageView>(R.id.iv_empty).setImageResource(resId)
    }
}
