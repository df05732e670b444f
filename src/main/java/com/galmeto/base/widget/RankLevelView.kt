/*
 * A text view styled in its init block as a small centred label in white text with dp padding. Its
 * text and its rounded background colour both come from setLevel. The String overload parses the
 * text and falls back to level 0.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A small "Lv.N" badge; its colour steps up every ten levels. */
class RankLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val colors = intArrayOf(0xFF8BC34A.toInt(), 0xFF03A9F4.toInt(), 0xFF7B4DFF.toInt(), 0xFFFF9800.toInt(), 0xFFFF3B5C.toInt())

    init {
        textSize = 10f
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        val d = resources.displayMetrics.density
        setPadding((6 * d).toInt(), (1 * d).toInt(), (6 * d).toInt(), (1 * d).toInt())
        // This call runs during construction, so colors must be declared above the init block:
        // property initialisers and init blocks run in source order.
        setLevel(0)
    }

    fun setLevel(level: String?) {
        // Null or non-numeric text such as "abc" counts as level 0.
        setLevel(level?.toIntOrNull() ?: 0)
    }

    fun setLevel(level: Int) {
        text = "Lv.$level"
        background = GradientDrawable().apply {
            cornerRadius = 8 * resources.displayMetrics.density
            // The colour index is level / 10, clamped to the five colours. Level 9 uses the first
            // colour and 23 the third. Level 50 and above all use the last, and negative levels
            // use the first.
            setColor(this@RankLevelView.colors[(level / 10).coerceIn(0, this@RankLevelView.colors.size - 1)])
        }
    }
}
