/*
 * Any call to startMarquee first switches the view into single-line, endlessly repeating marquee
 * mode, then marks it selected before the platform start. The switch is skipped once ellipsize is
 * already MARQUEE.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A one-line text that scrolls sideways when it doesn't fit. */
class MarqueeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    public override fun startMarquee() {
        if (ellipsize != TextUtils.TruncateAt.MARQUEE) {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.MARQUEE
            marqueeRepeatLimit = -1
        }
        isSelected = true
        super.startMarquee()
    }
}
