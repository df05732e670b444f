/*
 * Builds, in code, an EditText and a clear mark side by side. A text watcher shows the mark only
 * while the box has text. The host wires search and clear behaviour through the two setters, and
 * the keyboard's search key or a tap on the mark triggers them.
 */
package com.calrovel.live.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A search box: the keyboard's search key hands the words to the search listener, the clear mark
 * empties the box and calls the clear listener.
 */
class SearchEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Both are null until set, and events before then are dropped.
     */
    private var onSearch: ((String) -> Unit)? = null
    private var onClear: (() -> Unit)? = null

    /**
     * Public so the host can read or style the box; single line with the search IME action, so the
     * keyboard shows a search key.
     */
    val editText = EditText(context).apply {
        hint = "搜索"
        textSize = 14f
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }
    val clearView = TextView(context).apply {
        text = "×"
        textSize = 18f
        visibility = GONE
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Zero width with weight 1 lets the box take all the space left over by the clear mark.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Empty text does not call onSearch; returning false marks the action as not consumed.
        editText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && v.text.isNotEmpty()) onSearch?.invoke(v.text.toString())
            false
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                clearView.visibility = if (s.isEmpty()) GONE else VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        clearView.setOnClickListener {
            // Clearing the text also fires the watcher, which hides the mark before onClear runs.
            editText.setText("")
            onClear?.invoke()
        }
    }

    fun setOnSearchListener(listener: (String) -> Unit) {
        onSearch = listener
    }

    fun setOnClearListener(listener: () -> Unit) {
        onClear = listener
    }
}
