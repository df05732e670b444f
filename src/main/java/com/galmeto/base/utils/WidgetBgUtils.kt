package com.galmeto.base.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

/** Level badges: the level number on a rounded background whose colour changes every ten levels. */
object WidgetBgUtils {
    private val levelColors = intArrayOf(
        0xFF8BC34A.toInt(), 0xFF03A9F4.toInt(), 0xFF3F51B5.toInt(), 0xFF9C27B0.toInt(),
        0xFFE91E63.toInt(), 0xFFFF9800.toInt(), 0xFFF44336.toInt()
    )

    @JvmStatic
    fun setBigLevelBg(view: View, textView: TextView, level: Int) {
        val bucket = (level.coerceAtLeast(1) - 1) / 10
        view.background = GradientDrawable().apply {
            cornerRadius = 100f
            setColor(levelColors[bucket.coerceAtMost(levelColors.size - 1)])
        }
        textView.setTextColor(Color.WHITE)
        textView.text = level.toString()
    }

    /** The charm level badge of a user card: the level number on the charm colour (pink). */
    @JvmStatic
    fun setBigCharmLevelBg(view: View, textView: TextView, level: Int) {
        view.background = GradientDrawable().apply {
            cornerRadius = 100f
            setColor(0xFFFF348D.toInt())
        }
        textView.setTextColor(Color.WHITE)
        textView.text = level.toString()
    }

    /** The wealth level badge of the level page: "Lv.N" on the level's colour. */
    @JvmStatic
    fun setMinelLevelBg(textView: TextView, level: Int) {
        setLevelText(textView, level)
    }

    /** The charm level badge of the level page. */
    @JvmStatic
    fun setCharmLevelBg(textView: TextView, level: Int) {
        setLevelText(textView, level)
    }

    private fun setLevelText(textView: TextView, level: Int) {
        val bucket = (level.coerceAtLeast(1) - 1) / 10
        textView.background = GradientDrawable().apply {
            cornerRadius = 100f
            setColor(levelColors[bucket.coerceAtMost(levelColors.size - 1)])
        }
        textView.setTextColor(Color.WHITE)
        textView.text = "Lv.$level"
    }
}
