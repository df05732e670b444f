/*
 * Fragment base that backs showLoading with one lazily created LoadingDialog in the child fragment
 * manager, dismissing it only while its dialog is showing.
 */
package com.quararen.base

import com.fenrinor.base_mvvm.mvvm.BaseVmFragment
import com.quararen.base.dialog.LoadingDialog

public abstract class BaseFragment : BaseVmFragment() {

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog()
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
