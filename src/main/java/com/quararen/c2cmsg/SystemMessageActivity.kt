/*
 * Shows system messages in a paged list with pull-to-refresh and load-more. Requests go out
 * through c2cMsgVm.loadSystemMsgList, and results come back through systemMsgLiveData to
 * onMessagesLoaded. onMessagesLoaded reads the shared page counter to decide whether to replace or
 * append the items. page starts at 1, load-more advances it and refresh resets it.
 */
package com.quararen.c2cmsg

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseToolbarActivity
import com.quararen.base.utils.LoadHelper
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.base.been.MessageBean
import kotlinx.android.synthetic.main.activity_system_msg.*

@Route(path = "/c2cmsg/system")
class SystemMessageActivity : BaseToolbarActivity(), XRecyclerView.LoadingListener {
    @vm
    lateinit var c2cMsgVm: C2CMsgVm
    private val adapter: MessageAdapter by lazy { MessageAdapter() }

    private lateinit var loadHelper: LoadHelper

    override fun getLayoutId(): Int = R.layout.activity_system_msg

    private var page = 1
    override fun initViewData() {
        super.initViewData()
        toolbarTitle.text = title
        smartRecycler.setLoadingMoreEnabled(true)
        smartRecycler.setPullRefreshEnabled(true)
        smartRecycler.setLoadingListener(this)
        smartRecycler.layoutManager = LinearLayoutManager(this)
        smartRecycler.adapter = adapter
        loadHelper = LoadHelper()
        loadHelper.registerLoad(smartRecycler)

        loadMessages(page)
    }

    override fun observeLiveData() {
        c2cMsgVm.systemMsgLiveData.observe(this, ::onMessagesLoaded)
    }

    // The result is matched to the current page value, which assumes it answers the latest
    // request. An empty first page shows the empty state. Example: page 1 with 8 items replaces
    // the list and leaves load-more on, while page 3 with 5 items is appended and turns load-more
    // off because 5 < 8.
    private fun onMessagesLoaded(list: ArrayList<MessageBean.ListBean>) {
        if (page == 1 && list.isEmpty()) {
            loadHelper.setEmptyCallback(R.drawable.empty_img_message, "暂无系统消息~")
        } else {
            loadHelper.showStatus(0)
        }
        if (page == 1) {
            adapter.setItems(list)
            smartRecycler?.refreshComplete()
        } else {
            adapter.addItems(list)
            smartRecycler?.loadMoreComplete()
        }
        if (list.size < 8) {
            smartRecycler.setLoadingMoreEnabled(false)
        }
    }

    override fun onLoadMore() {
        // page is incremented before the request, so the counter already names the page whose
        // result will arrive.
        loadMessages(++page)
    }

    override fun onRefresh() {
        page = 1
        // Load-more is switched back on here because an earlier short page may have turned it off.
        smartRecycler.setLoadingMoreEnabled(true)
         loadMessages(page)
    }

    private fun loadMessages(i: Int) {
        c2cMsgVm.loadSystemMsgList(i)
    }
}
