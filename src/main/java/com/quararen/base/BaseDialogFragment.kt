/*
 * Base dialog fragment: show attaches it through a transaction that tolerates state loss and runs
 * it immediately, or re-shows the existing dialog when already attached. dismiss likewise
 * tolerates state loss, and showLoading uses a lazily created LoadingDialog in the child fragment
 * manager.
 */
package com.quararen.base

import androidx.fragment.app.FragmentManager
import com.fenrinor.happy_dialog.BaseVmDialogFragment
import com.quararen.base.dialog.LoadingDialog

public abstract class BaseDialogFragment : BaseVmDialogFragment() {

    private val TAG: String = "base_bottom_dialog"

    override fun observeLiveData() {

    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog()
    }


    /**
     * Without a fragment manager the fragment is not attached, so nothing is dismissed.
     */
    override fun dismiss() {
        if (fragmentManager != null) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 返回Tag，自定义Fragment时需要继承并重写该方法
     *
     * @return String
     */
    open val fragmentTag: String?
        get() = TAG

    open fun show(fragmentManager: FragmentManager?) {
        // An attached fragment is not added twice; its dialog is shown again instead.
        if (isAdded || isVisible || isRemoving) {
            if (dialog != null) {
                dialog!!.show()
            }
        } else {
            // A null or destroyed manager means the dialog is silently not shown.
            if (fragmentManager == null || fragmentManager.isDestroyed) {
                return
            }
            val transaction = fragmentManager.beginTransaction()

            val fragment = this
            transaction.add(fragment, fragmentTag)
            transaction.commitAllowingStateLoss()

            // Runs the add now, so the fragment is attached when show returns.
            fragmentManager.executePendingTransactions()
        }
    }


    override fun showLoading(toShow: Boolean) {
        if (toShow) {
            loadingDialog.show(childFragmentManager, "")
        } else {
            if (loadingDialog != null && loadingDialog.dialog != null && loadingDialog.dialog?.isShowing!!) {
                loadingDialog.dialog?.dismiss()
            }
        }
    }
}
