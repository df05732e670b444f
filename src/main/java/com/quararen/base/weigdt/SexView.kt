package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The gender mark next to a name: ♂ on blue when selected (male), ♀ on pink otherwise. */
class SexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setSeleted(false)
    }

    fun setSeleted(male: Boolean) {
        isSelected = male
        text = if (male) "♂" else "♀"
        setTextColor(Color.WHITE)
        setBackgroundColor(if (male) Color.parseColor("#FF4FAAFF") else Color.parseColor("#FFFF6FA8"))
    }
}
