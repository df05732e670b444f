/*
 * Builds its screen entirely inside onCreate, after which init() runs, so subclasses can look up
 * their views there. isToolBarEnable, isTitleCenter and requestToolBarBackground are read during
 * onCreate, before init(), so their results cannot depend on anything init() sets up.
 */
package com.fenrinor.base_mvvm.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.fenrinor.base_mvvm.R

/**
 * Sets getLayoutId() as the content, under a toolbar when isToolBarEnable(), then calls init().
 */
abstract class BaseFrameActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun init()

    open fun isToolBarEnable(): Boolean = true

    open fun isTitleCenter(): Boolean = false

    open fun requestToolBarBackground(): Drawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isToolBarEnable()) {
            setContentView(R.layout.frame_activity_toolbar)
            // attachToRoot is true, so the subclass layout becomes a child of frameContent.
            layoutInflater.inflate(getLayoutId(), findViewById<ViewGroup>(R.id.frameContent), true)
            initToolBar()
        } else {
            setContentView(getLayoutId())
        }
        init()
    }

    // The toolbar shows the activity title and a back arrow that closes the page.
    private fun initToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.frameToolbar)
        // The default null from requestToolBarBackground removes the toolbar's background.
        toolbar.background = requestToolBarBackground()
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // A centred title is written only to frameToolbarTitle, leaving the toolbar's own title
        // unset.
        if (isTitleCenter()) {
            findViewById<TextView>(R.id.frameToolbarTitle).text = title
        } else {
            toolbar.title = title
        }
    }
}
