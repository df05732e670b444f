/*
 * Activity base for list screens that supplies a CommonEmptyView for empty results and a
 * ClassicsHeader for pull-to-refresh.
 */
package com.quararen.base

import com.fenrinor.base_mvvm.mvvm.BaseRecyclerActivity
import com.quararen.base.weigdt.CommonEmptyView
import com.quararen.refresh.IEmptyView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.header.ClassicsHeader

abstract class RecyclerActivity<T1>:BaseRecyclerActivity<T1>() {
    /**
     * Left empty, so list activities show no loading indicator.
     */
    override fun showLoading(toShow: Boolean) {

    }

    override fun getEmptyView(): IEmptyView? {
        return CommonEmptyView(this)
    }

    override fun getRefreshHeader(): RefreshHeader {
        return ClassicsHeader(this)
    }
}
