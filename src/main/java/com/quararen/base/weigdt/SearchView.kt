/*
 * Places an edit text that takes the remaining width, followed by a clear mark, and turns their
 * events into two callbacks. The keyboard's search action passes the current text to onSearch. Any
 * edit that leaves the field empty calls onClear. The clear mark only empties the text, so its
 * report reaches onClear through the text watcher rather than directly.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

/**
 * Search field: the keyboard's search key reports the keyword, and emptying the field (or the
 * clear mark) reports a clear.
 */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val editText = AppCompatEditText(context)
    private val clearView = TextView(context)
    private var onSearch: ((String) -> Unit)? = null
    private var onClear: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        editText.hint = "搜索"
        editText.setSingleLine()
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyword is passed as typed, untrimmed; an empty field reports an empty
                // string.
                onSearch?.invoke(v.text.toString())
                // Returning true consumes the search action; any other action returns false so
                // default handling still runs.
                true
            } else false
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires for every emptying, whether by typing, by the clear mark or by setText("")
                // from code; it stays silent while any text remains.
                if (s.isNullOrEmpty()) onClear?.invoke()
            }
        })
        clearView.text = "×"
        clearView.setOnClickListener { editText.setText("") }
        // Width 0 with weight 1 gives the edit text all the width the clear mark leaves.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setOnSearchListener(listener: (String) -> Unit) {
        onSearch = listener
    }

    fun setOnClearListener(listener: () -> Unit) {
        onClear = listener
    }
}
