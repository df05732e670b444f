/*
 * A text view that loads the Lato regular font from the app assets when it is constructed and
 * applies it. If loading throws, the stack trace is printed and the default typeface stays.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class MurTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attributeSet, defStyleAttr) {
    init {
        init(context)
    }

    private fun init(context: Context) {

        try {
            val tf = Typeface.createFromAsset(context.assets, "fonts/Lato-Regular-15.ttf")
            if (tf != null) {
                typeface = tf
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
