/*
 * Shows a paged list of broadcast entries loaded through BroadcastVm, with pull-to-refresh,
 * load-more and, for type 1 only, an input bar for sending a new broadcast. The shared page field
 * ties the steps together: refresh resets it to 1, load-more increments it, and the list observer
 * reads it to decide whether incoming data replaces or extends the adapter. A successful send
 * resets page to 1 and reloads. Tapping a row joins that entry's room through RoomJoinOpt.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.been.room.BroadcastBean
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.c2cmsg.viewModel.BroadcastVm
import com.galmeto.base.utils.GlideHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class BroadcastFriendFragment : BaseFragment() {
    var type: Int = 0
    var page: Int = 1

    @vm
    lateinit var broadcastVm: BroadcastVm
    private lateinit var mAdapter: BroadcastFriendAdapter

    companion object {
        /**
         * Stores type in the arguments Bundle so initViewData can read it back after the fragment
         * is recreated.
         */
        fun newInstance(type: Int) = BroadcastFriendFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_broadcast_list
    }

    override fun initViewData() {
        // intType is nullable; with no arguments it is null, which counts as not 1, so the input
        // bar stays hidden and rows use the plain join.
        var intType = arguments?.getInt("type")
        if (intType == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.inputView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.inputView).visibility = View.GONE
        }
        var mManager = LinearLayoutManager(context)
        mManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.broadcastRv).layoutManager =
            mManager

        // The first request goes out with page still at its initial value of 1.
        broadcastVm.loadSystemMessages(page = page)
        mAdapter = BroadcastFriendAdapter()
        requireView().findViewById<RecyclerView>(R.id.broadcastRv).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener { onRefresh(it) }
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener { onLoadMore(it) }
        requireView().findViewById<Button>(R.id.btnSend).setOnClickListener { sendMessage(it) }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            run {
                var bean = adapter.data[position] as BroadcastBean
                // Type 1 opens the live room through openLiveRoom. Every other type uses a plain
                // join.
                if (intType != 1) {
                    RoomJoinOpt.joinRoom(requireActivity(), bean.room_id)
                } else {
                    RoomJoinOpt.openLiveRoom(requireActivity(), bean.room_id)
                }
            }
        }
    }

    // 下拉刷新
    private fun onRefresh(it: RefreshLayout) {
        // Resetting to 1 makes the list observer replace the adapter data instead of appending.
        page = 1
        broadcastVm.loadSystemMessages(page = page)
    }

    // 加载更多
    private fun onLoadMore(it: RefreshLayout) {
        // For example, after two load-more pulls page is 3, and the observer appends that page's
        // items to the existing list.
        page += 1
        broadcastVm.loadSystemMessages(page = page)
    }

    private fun sendMessage(view: View) {
        var content = requireView().findViewById<EditText>(R.id.inputEt).text.toString()
        // Empty input is ignored; whitespace-only text still has a length above zero and is sent.
        if (content.length > 0) {
            broadcastVm.sendBroadcast(content)
            requireView().findViewById<EditText>(R.id.inputEt).text.clear()
            KeyboardUtils.hideSoftInput(requireActivity())//隐藏软件盘
        }
    }

    override fun observeLiveData() {
        // page is read when data arrives, not when it was requested, so the branch follows
        // whichever refresh or load-more set it last.
        broadcastVm.broadcastListLiveData.observe(this) {
            // 填充数据
            if (page == 1) {
                // 判断是为空
                if (it.data.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEmptyView).visibility = View.GONE
                }
                // The empty view is decided only for the first page; later pages with no items
                // leave it as it was.
                mAdapter.setNewData(it.data)
            } else {
                mAdapter.addData(it.data)
            }
            // 取消刷新动画
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishLoadMore()
        }

        broadcastVm.sendBroadcastLiveData.observe(this) {
            // Any other code leaves the list and page unchanged.
            if (it.code == 200) {
                page = 1
                broadcastVm.loadSystemMessages(page = page)
            }

        }
    }

    /**
     * Binds one row per BroadcastBean: a circular avatar through GlideHelper, then the nickname
     * and content text.
     */
    class BroadcastFriendAdapter : BaseQuickAdapter<BroadcastBean, BaseViewHolder>(
        R.layout.item_broadcast_friend_list, mutableListOf()
    ) {
        override fun convert(helper: BaseViewHolder, item: BroadcastBean) {
            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivHeadImg), item.uavatar)
            helper.setText(R.id.tvNickname, item.unickname)
            helper.setText(R.id.tvContent, item.content)
        }

    }
}
