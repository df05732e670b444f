/*
 * Builds a settings-style row with a left label and a right value, configured from XML attributes;
 * the right value is either read-only text or an editable field. On construction the row's layout
 * is inflated and added, and the styled attributes are read. Those attributes set the two texts,
 * whether the arrow and bottom line show, and which right-side widget is visible. rightContent
 * then reads and writes whichever right-side widget that choice left visible.
 */
package com.calrovel.live.outroom.editinfo

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calrovel.live.R

class EditItemView : RelativeLayout {

    /**
     * The shorter constructors delegate down to the three-argument one, so initViewView runs
     * exactly once per instance.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViewView(attrs)
    }

    /**
     * These defaults stand until init overwrites them from the styled attributes.
     */
    private var mLeftContentStr: String? = ""
    private var mRightContentStr: String? = ""
    private var isShowArrow: Boolean = true
    private var isShowLine: Boolean = true
    private var isShowEdit: Boolean = false

    private fun init(attrs: AttributeSet?) {
        val typedAttr = context.obtainStyledAttributes(attrs, R.styleable.EditItemView, 0, 0)

        // indices into R.styleable.EditItemView
        mLeftContentStr = typedAttr.getString(0)
        mRightContentStr = typedAttr.getString(1)
        // A missing attribute falls back to the second argument: the arrow and the line are shown,
        // and the edit field is hidden.
        isShowArrow = typedAttr.getBoolean(2, true)
        isShowLine = typedAttr.getBoolean(4, true)
        isShowEdit = typedAttr.getBoolean(3, false)

        // The TypedArray is recycled here, so it must not be read after this point.
        typedAttr.recycle()
    }

    val view: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.edit_item_view,null)
    }

    private fun initViewView(attrs: AttributeSet?) {
        // The row is added before the visibility switch below, because those findViewById calls on
        // this layout search only attached children.
        addView(view)
        init(attrs)
        view.findViewById<TextView>(R.id.tvContent1).text = mLeftContentStr
        view.findViewById<TextView>(R.id.tvContent2).text = mRightContentStr
        if (isShowArrow) {
            view.findViewById<ImageView>(R.id.ivArrowRight).visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
            view.findViewById<ImageView>(R.id.ivArrowRight).visibility = View.INVISIBLE
        }
        if (isShowLine) {
            view.findViewById<View>(R.id.bottomLine).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.bottomLine).visibility = View.INVISIBLE
        }

        if (isShowEdit) {
            findViewById<TextView>(R.id.tvContent2).visibility = View.GONE
            findViewById<EditText>(R.id.etContent).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvContent2).visibility = View.VISIBLE
            findViewById<EditText>(R.id.etContent).visibility = View.GONE
        }

    }


    /**
     * Writes to whichever widget isShowEdit made visible; reads the live widget text, so EditText
     * input is included. Never null when read; an empty field gives "".
     */
    var rightContent: String?
        get() {
            val s = if (isShowEdit) {
                view.findViewById<EditText>(R.id.etContent).text.toString()
            } else {
                view.findViewById<TextView>(R.id.tvContent2).text.toString()
            }
            // Caches the live text, so mRightContentStr tracks what the user typed.
            mRightContentStr = s
            return mRightContentStr
        }
        set(str) {
            mRightContentStr = str
            if (isShowEdit) {
                view.findViewById<EditText>(R.id.etContent).setText(mRightContentStr)
            } else {
                view.findViewById<TextView>(R.id.tvContent2).text = mRightContentStr
            }
        }


}
