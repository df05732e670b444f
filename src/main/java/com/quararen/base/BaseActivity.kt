/*
 * Base screen that turns off the toolbar, gives it a transparent background, sets the status-bar
 * mode during view setup, and backs showLoading with one lazily created LoadingDialog.
 */
package com.quararen.base

import android.graphics.drawable.Drawable
import com.fenrinor.base_mvvm.mvvm.BaseVmActivity
import com.quararen.base.dialog.LoadingDialog
import com.quararen.ut.StatusBarUtil

abstract class BaseActivity : BaseVmActivity() {

    override fun isToolBarEnable(): Boolean = false

    override fun isTitleCenter(): Boolean = true

    override fun requestToolBarBackground(): Drawable? {
        return resources.getDrawable(R.color.transparent)
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog()
    }

    override fun initViewData() {
        StatusBarUtil.setStatusBarMode(this, true)
    }

    /**
     * Hiding dismisses the dialog only when it exists and is showing, so hiding before any show
     * has no visible effect.
     */
    override fun showLoading(toShow: Boolean) {
        if (toShow) {
            loadingDialog.show(supportFragmentManager, "")
        } else {
            if (loadingDialog != null && loadingDialog.dialog != null && loadingDialog.dialog?.isShowing!!) {
                loadingDialog.dialog?.dismiss()
            }
        }
    }

}
