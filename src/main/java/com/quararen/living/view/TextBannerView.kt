package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * One-line ticker: shows the given texts one after another, flipping every few seconds.
 */
class TextBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    private val texts = ArrayList<String>()

    /**
     * Replaces the texts; with [isSingleLine] each text is kept to one line. Flipping starts once
     * there is more than one text.
     */
    fun setData(list: List<String>, isSingleLine: Boolean) = setTextList(list, isSingleLine)

    fun setTextList(list: List<String>, isSingleLine: Boolean) {
        stopFlipping()
        removeAllViews()
        texts.clear()
        texts.addAll(list)
        for (text in texts) {
            val textView = TextView(context)
            textView.text = text
            textView.setSingleLine(isSingleLine)
            textView.setTextColor(0xFFFFFFFF.toInt())
            addView(textView)
        }
        if (texts.size > 1) {
            flipInterval = 3000
            startFlipping()
        }
    }

    fun getTextList(): List<String> = texts
}
