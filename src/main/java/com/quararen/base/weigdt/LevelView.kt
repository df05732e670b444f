package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

/**
 * A user's level badge: the wealth level (gold) or the charm level (pink), "Lv" and the number.
 */
class LevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        val padding = (4 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        // Also drawn off-screen into a span bitmap (WordListAdapter), where no parent gives it layout params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setWealthLevel(level: Int) {
        show(level, Color.parseColor("#E6A23C"))
    }

    fun setCharmLevel(level: Int) {
        show(level, Color.parseColor("#FF348D"))
    }

    private fun show(level: Int, color: Int) {
        text = "Lv$level"
        background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = 8 * resources.displayMetrics.density
        }
    }
}
