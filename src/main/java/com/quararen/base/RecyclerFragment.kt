/*
 * Fragment base for list screens that adds a CommonEmptyView, a ClassicsHeader and a LoadingDialog
 * that showLoading toggles.
 */
package com.quararen.base

import com.fenrinor.base_mvvm.mvvm.BaseRecyclerFragment
import com.quararen.base.dialog.LoadingDialog
import com.quararen.base.weigdt.CommonEmptyView
import com.quararen.refresh.IEmptyView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.header.ClassicsHeader

abstract class RecyclerFragment<T> : BaseRecyclerFragment<T>() {
    /**
     * Created on first use and reused by every later showLoading call.
     */
    private val loadingDialog by lazy {
        LoadingDialog()
    }

    override fun getEmptyView(): IEmptyView? = CommonEmptyView(context)

    override fun showLoading(toShow: Boolean) {
        if (toShow) {
            loadingDialog?.show(requireFragmentManager(), "")
        } else {
            // Dismisses only when the dialog exists and is showing, so hiding before any show does
            // nothing.
            if (loadingDialog?.dialog != null && loadingDialog?.dialog!!.isShowing) {
                loadingDialog?.dialog!!.dismiss()
            }
        }
    }

    override fun createRefreshHeader(): RefreshHeader {
        return ClassicsHeader(context)
    }
}
