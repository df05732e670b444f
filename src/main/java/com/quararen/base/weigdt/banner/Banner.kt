/*
 * Holds one title view and rotates its text through the BannerBean items given to update. show is
 * the single entry point, and the next Runnable calls it again with current + 1, wrapping by
 * modulo. Each show first removes any pending next, so neither update nor a rotation leaves two
 * timers queued. Items that are not BannerBean are dropped.
 */
package com.quararen.base.weigdt.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.quararen.base.been.BannerBean

/**
 * 房间活动横幅：轮流展示 update 传入的横幅（每 3 秒换一条），点击回调当前这条。
 */
class Banner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val banners = ArrayList<BannerBean>()
    private var current = 0
    private var style = 0
    private var listener: ((BannerBean) -> Unit)? = null
    private val titleView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 10f
        gravity = Gravity.CENTER
    }
    private val next = Runnable { show(current + 1) }

    init {
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // With no banners, getOrNull returns null and a click reports nothing.
        setOnClickListener { banners.getOrNull(current)?.let { b -> listener?.invoke(b) } }
    }

    fun setOnBannerListener(listener: (BannerBean) -> Unit) {
        this.listener = listener
    }

    /** 0: 圆点指示（此处只影响是否循环展示：0 循环） */
    fun setBannerStyle(style: Int) {
        this.style = style
    }

    fun update(list: List<Any?>) {
        banners.clear()
        list.forEach { if (it is BannerBean) banners.add(it) }
        show(0)
    }

    private fun show(index: Int) {
        removeCallbacks(next)
        if (banners.isEmpty()) {
            titleView.text = ""
            return
        }
        current = index % banners.size
        titleView.text = banners[current].title
        // Rotation runs only with style 0 and at least two banners; with three it shows 0, 1, 2, 0
        // and so on, every 3000 ms.
        if (style == 0 && banners.size > 1) postDelayed(next, 3000)
    }
}
