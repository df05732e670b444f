package com.quararen.base

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

/** A page under the toolbar (back arrow and title); the title is getToolBarTitle(), the activity's own by default. */
abstract class BaseToolbarActivity : BaseActivity() {

    override fun isToolBarEnable(): Boolean = true

    open fun getToolBarTitle(): String = title?.toString() ?: ""

    /** The toolbar's title and its back arrow. */
    val titleView: TextView get() = findViewById(R.id.frameToolbarTitle)
    val backView: ImageView
        get() = findViewById<Toolbar>(R.id.frameToolbar).let { bar ->
            (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageView } as ImageView
        }

    override fun initViewData() {
        super.initViewData()
        findViewById<TextView>(R.id.frameToolbarTitle)?.text = getToolBarTitle()
    }
}
