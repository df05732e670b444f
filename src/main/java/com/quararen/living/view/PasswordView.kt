/*
 * Numeric EditText whose text watcher compares the text length with the digit count after every
 * edit and passes the full code to the listener when they match. initStyle changes that count,
 * caps input to it and sets the look.
 */
package com.quararen.living.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * Fixed-length code entry (the red packet's password): reports the code once all its digits are in.
 */
class PasswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    /**
     * Four digits until initStyle sets another count.
     */
    private var length = 4
    private var onTextFinish: ((String) -> Unit)? = null

    /** The code typed so far. */
    val pwdText: String
        get() = text?.toString() ?: ""

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        gravity = Gravity.CENTER
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on each edit that leaves exactly length digits, e.g. with 6 the sixth
                // digit sends "123456"; deleting one and typing again fires once more.
                if (s != null && s.length == length) onTextFinish?.invoke(s.toString())
            }
        })
    }

    /**
     * Background drawable, number of digits, spacing between digits, border colour, text colour
     * and text size (sp).
     */
    fun initStyle(bgRes: Int, length: Int, spacing: Float, borderColorRes: Int, textColorRes: Int, textSize: Int) {
        this.length = length
        setBackgroundResource(bgRes)
        // The cap keeps the text from growing past length, so the match above is the last edit
        // that can add a digit.
        filters = arrayOf(InputFilter.LengthFilter(length))
        // letterSpacing is measured in ems, so spacing 5 gives 0.5 em between digits.
        letterSpacing = spacing / 10f
        highlightColor = ContextCompat.getColor(context, borderColorRes)
        setTextColor(ContextCompat.getColor(context, textColorRes))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
    }

    fun setShowPwd(show: Boolean) {
        // The password variation masks the digits; both forms stay numeric.
        inputType = if (show) InputType.TYPE_CLASS_NUMBER
        else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
    }

    fun setOnTextFinishListener(listener: (String) -> Unit) {
        onTextFinish = listener
    }

    fun reset() {
        setText("")
    }
}
