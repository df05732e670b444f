/*
 * Shows a paged list of luck records in a bottom-sheet dialog with pull-to-refresh and load-more.
 * Both gestures set pageIndex and then call loadData, which asks luckRecordVm for that page. The
 * callback replaces or appends the rows, updates the LoadHelper status and turns load-more off on
 * the last page. pageIndex is the only paging state, and the two listener callbacks are its only
 * writers.
 */
package com.quararen.living.dialog

import androidx.recyclerview.widget.LinearLayoutManager

import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.LuckRecordBean
import com.quararen.base.utils.LoadHelper
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.LuckRecordVm
import com.quararen.living.R
import com.quararen.living.adapter.LuckRecordAdapter

class LuckRecordDialog : BaseBottomDialog(), XRecyclerView.LoadingListener {

    private lateinit var adapter: LuckRecordAdapter

    private lateinit var applyList: XRecyclerView

    /**
     * Passed into loadData to choose whether the result replaces the list or is appended to it.
     */
    val TYPE_REFRESH = 0
    val TYPE_LOADMROE = 1

    private lateinit var loadHelper: LoadHelper

    @vm
    lateinit var luckRecordVm: LuckRecordVm

    /**
     * Holds the page number of the next or latest request, starting at 1.
     */
    private var pageIndex: Int = 1

    override fun getViewLayoutId(): Int =
        R.layout.chatting_dialog_luck_record

    override fun initViewData() {
        applyList = requireView().findViewById(R.id.apply_rv)
        applyList.layoutManager = LinearLayoutManager(
            context
        )
        adapter = LuckRecordAdapter(context)
        applyList.adapter = adapter
        applyList.setLoadingListener(this)
        applyList.setLoadingMoreEnabled(true)
        applyList.setPullRefreshEnabled(true)
        loadHelper = LoadHelper()
        // LoadHelper is attached to the list so loadData can switch between the empty view and the
        // content status.
        loadHelper.registerLoad(applyList)
        loadData(TYPE_REFRESH)
    }


    private fun loadData(type: Int) {
        // The callback is built with this dialog's lifecycle. The result is a page object whose
        // data holds the rows and whose last_page is compared with pageIndex.
        luckRecordVm.getLuckRecord(pageIndex, LifeCircleCallBack<LuckRecordBean>(lifecycle, {
            // The empty view appears only when a refresh returns no rows. An empty load-more page
            // still shows the content status.
            if (type == TYPE_REFRESH && it.data.isEmpty()) {
                loadHelper.setEmptyView("暂无中奖纪录~", "快去试试手气吧")
            } else {
                loadHelper.showStatus(0)
            }

            if (type == TYPE_REFRESH) {
                adapter.setData(it.data)
                applyList.refreshComplete()
            } else if (type == TYPE_LOADMROE) {
                adapter.addData(it.data)
                applyList.loadMoreComplete()
            }

            // For example, with last_page 3, the second onLoadMore raises pageIndex to 3 and turns
            // load-more off. A one-page result turns it off straight after the first refresh.
            if (pageIndex == it.last_page) {
                applyList.setLoadingMoreEnabled(false)
            }
        }))
    }

    /**
     * The counter is raised before the request, so loadData asks for the next page.
     */
    override fun onLoadMore() {
        pageIndex++
        loadData(TYPE_LOADMROE)
    }

    /**
     * Load-more has to be turned back on here because reaching the last page may have switched it
     * off.
     */
    override fun onRefresh() {
        pageIndex = 1
        applyList.setLoadingMoreEnabled(true)
        loadData(TYPE_REFRESH)
    }


}
