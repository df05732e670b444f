/*
 * Shows a loading dialog the user cannot cancel. show adds the fragment only while it is not
 * already attached, visible or being removed, and otherwise just reshows the existing dialog.
 */
package com.quararen.base.dialog

import androidx.fragment.app.FragmentManager
import com.fenrinor.happy_dialog.BaseDialogFragment
import com.quararen.base.R

/**
 * 不可取消的加载弹窗
 */
class LoadingDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int {
        return R.layout.base_loading_view
    }

    override fun init() {
        applyCancelable(false)
        setCancelable(false)
        dialog?.setOnKeyListener(LoadingDialogKeyListener())
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded && !isVisible && !isRemoving) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            // State loss is allowed so showing after state is saved does not throw. Pending
            // transactions then run at once, so isAdded is already true when the next show call
            // arrives.
            transaction.commitAllowingStateLoss()
            manager.executePendingTransactions()

        } else {
            dialog?.show()
        }
    }
}
