/*
 * Base list screen on the base_recycler_common layout, with its own back button, title and top
 * container in place of the toolbar. initViewData wires back to finish, copies the activity title
 * into the title view, then passes the top container to initTopLayout for subclasses to fill.
 */
package com.quararen.base

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.quararen.ut.StatusBarUtil

public abstract class CommonRecyclerActivity<T> : RecyclerActivity<T>() {

    private fun onBackClick(activity: CommonRecyclerActivity<*>, view: View) {
        activity.finish()
    }

    open fun initTopLayout(container: FrameLayout) {

    }

    /**
     * Views are looked up on each call, so setBackIcon and setTitleColor work only once the layout
     * is in place.
     */
    public fun setBackIcon(@DrawableRes iconRes: Int) {

        findViewById<ImageButton>(R.id.back_btn).setImageResource(iconRes)
    }

    public override fun setTitleColor(@ColorRes colorRes: Int) {
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(colorRes))
    }


    override fun getLayoutId(): Int = R.layout.base_recycler_common

    override fun initViewData() {
        super.initViewData()
        StatusBarUtil.setStatusBarMode(this, true)
        findViewById<ImageButton>(R.id.back_btn).setOnClickListener {
            onBackClick(this, it)
        }

        // The title is copied once here; later changes to the activity title do not reach this
        // view.
        findViewById<TextView>(R.id.tv_title).setText(title.toString())
        val topLayout: FrameLayout = findViewById(R.id.topLayout)
        //添加topLayout
        initTopLayout(topLayout)
    }


    override fun isToolBarEnable(): Boolean =false

    override fun isTitleCenter(): Boolean = true

    override fun requestToolBarBackground(): Drawable? {
        return resources.getDrawable(R.color.transparent)
    }
}
