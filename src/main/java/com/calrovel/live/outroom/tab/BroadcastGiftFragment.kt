/*
 * Paged list of gift broadcasts with pull-to-refresh and load-more, where tapping a row joins that
 * row's room. page holds the last page requested: refresh resets it to 1, and load-more increments
 * it before requesting. getGiftBroadcastList replaces the rows and toggles the empty view for page
 * 1, appends rows for later pages, and ends whichever spinner is running. Each subscription's
 * dispose call is stored in pendingRequests and run in onDestroyView.
 */
package com.calrovel.live.outroom.tab

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.room.BroadcastBean
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.calrovel.live.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.service.TabReposity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class BroadcastGiftFragment : SimpleBaseFragment() {

    private val broadcastGiftAdapter: BroadcastGiftAdapter by lazy {
        BroadcastGiftAdapter().apply {
            // The click reads room_id from the tapped row and joins that room.
            setOnItemClickListener { adapter, view, position ->
                var roomId = (adapter.data[position] as BroadcastBean).room_id
                RoomJoinOpt.instance.joinRoom(mContext, roomId)
            }
        }
    }
    /**
     * The last page requested, starting at 1; a failed load-more rolls it back by one.
     */
    private var page = 1

    /**
     * Cancels list requests started from this view.
     */
    private val pendingRequests = mutableListOf<() -> Unit>()

    @SuppressLint("CheckResult")
    private fun getGiftBroadcastList(page: Int) {
        // The page parameter shadows the field, so both callbacks act on the page this call asked
        // for, even if the field has changed since.
        val request = ReposityManager.getInstance().get(TabReposity::class.java)
            .broadcastList("2", page.toString())
            .subscribe({
                // Page 1 is a fresh load: null or empty data shows the empty view, any rows hide
                // it, and the result replaces the whole list.
                if (page == 1) {
                    if (it.data == null || it.data.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                    }
                    broadcastGiftAdapter.setNewData(it.data)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh()
                } else {
                    // Later pages are appended below the rows already shown.
                    broadcastGiftAdapter.addData(it.data)
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishLoadMore()
                }
            }, {
                // Failures are printed and end the spinner, and the list keeps its current rows.
                it.printStackTrace()
                if (page == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh()
                } else {
                    // A failed load-more rolls the field back. For example, if page 3 fails, page
                    // becomes 2, so the next load-more asks for page 3 again.
                    this.page = page - 1
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishLoadMore()
                }
            })
        // The dispose call is kept so that onDestroyView can cancel this request.
        pendingRequests.add { request.dispose() }
    }


    override fun initData(argments: Bundle?) {
        // The first page is loaded when the fragment initialises its data.
        getGiftBroadcastList(1)
    }

    override fun initView(rootView: View?) {
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).text = "暂无消息哦～"
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = broadcastGiftAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(OnRefreshListener {
            page = 1
            getGiftBroadcastList(page)
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // The counter is incremented before the request, and the error callback undoes this if
            // the request fails.
            page++
            getGiftBroadcastList(page)
        })
    }

    override fun onDestroyView() {
        // Disposing every stored request before the view is destroyed stops later callbacks from
        // calling requireView, which would throw once the view is gone.
        pendingRequests.forEach { it() }
        pendingRequests.clear()
        super.onDestroyView()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }
}
