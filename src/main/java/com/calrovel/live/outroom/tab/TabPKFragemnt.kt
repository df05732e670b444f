/*
 * Shows a two-column grid of live rooms fetched through TabViewModel.getPKLiveList and pages
 * through it with SmartRefreshLayout pull-to-refresh and load-more. The request path and the
 * result path are separate: listeners set isLoadMore and ONREFRESH, call the view model, and the
 * getPKLiveList observer later reads those fields to decide whether to replace or append rows.
 * Tapping a room stores it in liveModel and calls enterroom, with a password dialog first for
 * protected rooms. The enterModelLiveData observer then reads liveModel and opens
 * ViewerLiveActivity with it and the parcelableArrayList snapshot, so liveModel must be set before
 * any enter result arrives.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

class TabPKFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    /**
     * Copy of every room loaded so far, passed whole to ViewerLiveActivity; it is created in
     * initView.
     */
    private lateinit var parcelableArrayList: java.util.ArrayList<LiveModel>
    private  lateinit var pkAdapter: LiveListPKAdapter
    private var ivBanner: Banner? = null
    /**
     * Page number sent with the next load-more request; it is copied from the response's npi and
     * reset to 1 by onResume and by the no-more branch.
     */
    private var ONREFRESH = 1
    /**
     * Sent as the string "200" with every list request.
     */
    private val limit = 200
    private var isRefresh = false
    /**
     * Read by the list observer, so it must describe the request whose response comes back; true
     * makes rows append, false makes them replace the grid.
     */
    private var isLoadMore = false
    /**
     * Room the user tapped last; the enter observer reads it, so a result arriving before any tap
     * would hit an uninitialized lateinit.
     */
    private lateinit var liveModel: LiveModel

    companion object{
        fun newInstance(): TabPKFragemnt {
            return TabPKFragemnt()
        }
    }

    override fun observeLiveData() {
        viewModel.run {
            getPKLiveList.observe(this@TabPKFragemnt) { pkGetLiveListMode ->
                pkGetLiveListMode?.run {
                    if (HttpFunction.isSuc(code.toString())){
                        // Shows the empty placeholder only when a first page returns no rooms.
                        if (data.size == 0 && !isLoadMore){
                            requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                        }
                        // For example, a response with npi 3 makes the next load-more request page
                        // "3", while npi -1 makes the next load-more stop instead of requesting.
                        ONREFRESH = npi
                        if (isLoadMore) {
                            pkAdapter.addData(data)
                        } else {
                            pkAdapter.setNewData(data)
                        }
                        pkAdapter.notifyDataSetChanged()
                        // The snapshot is cleared and refilled on a first page and extended on a
                        // load-more so the list handed to the viewer activity matches what the
                        // adapter shows.
                        if (!isLoadMore) {
                            parcelableArrayList.clear()
                        }
                        parcelableArrayList.addAll(data)
                    }else{
                        ToastUtils.showToast(activityContext, message)
                    }
                }
            }
            // Handles the enter-room response and always dismisses the loading dialog that
            // clickListItem opened.
            enterModelLiveData.observe(this@TabPKFragemnt) { resultBean ->
                resultBean?.run {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    if (HttpFunction.isSuc(code.toString())) {
                        if (!data.isBlacklist) {
                            // Marks the chosen model before it is handed to the viewer, then
                            // records a browse entry keyed by the host uid.
                            liveModel.isShow = false
                            SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                            ViewerLiveActivity.startToViewerLive(activity, liveModel, data, parcelableArrayList)
                        }else{
                            // A blacklisted user gets a single-button notice and stays on this
                            // list.
                            CommDialog().CommDialog(activity,
                                "禁止进入",
                                "您已经被该房间列入黑名单了!",
                                true,
                                R.color.main_red,
                                "确认",
                                "", null)
                        }
                    } else {
                        ToastUtil.show(context,message)
                    }
                }
            }
            // Also dismisses the loading dialog, so a request that ends in a toast does not leave
            // the spinner showing.
            showToastLiveData.observe(this@TabPKFragemnt) {
                ToastUtil.show(context, it)
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
        }

    }

    override fun initView(rootView: View) {
        parcelableArrayList = java.util.ArrayList()
        initViews(rootView)
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun setViewData(bundle: Bundle?) {
    }

    override fun requestLayoutId() = R.layout.fragment_tab_list

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View) {

    }

    /**
     * Every resume resets paging and reloads page 1, so the grid is rebuilt whenever the user
     * comes back from a room.
     */
    override fun onResume() {
        super.onResume()
        if (ivBanner != null) {
            ivBanner!!.startAutoPlay()
        }
        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1
        viewModel.getPKLiveList(
            UserInfoManager.getUserIdtoString(), "pk", limit.toString(), "2", "1"
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }

    private fun initViews(view: View) {
        pkAdapter = LiveListPKAdapter()

        val imageView = requireView().findViewById<ImageView>(R.id.ivEmptyIcon)
        imageView.setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).text = "尚未有主播开播哦"
        // GridLayoutManager extends LinearLayoutManager, so it fits this type; the span count of 2
        // makes a two-column grid.
        val manager: LinearLayoutManager = GridLayoutManager(context, 2)
        manager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = pkAdapter
        // Pull-to-refresh asks for page 1 and turns load-more back on, which the no-more branch
        // may have turned off. It ends the refresh animation at once instead of waiting for the
        // response.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            .setOnRefreshListener(OnRefreshListener { refreshLayout ->
                viewModel.getPKLiveList(
                    UserInfoManager.getUserIdtoString(), "pk", limit.toString(), "2", "1"
                )
                isLoadMore = false
                isRefresh = true
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
                refreshLayout.finishRefresh()
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            .setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
                // ONREFRESH of -1 means the server has no further page
                if (ONREFRESH == -1) {
                    // Resets paging and disables load-more, so paging only starts again after a
                    // pull-to-refresh or a resume.
                    ONREFRESH = 1
                    isLoadMore = false
                    ToastUtils.showToast(activityContext, "沒有更多了")
                    requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    return@OnLoadMoreListener
                }
                isLoadMore = true
                viewModel.getPKLiveList(
                    UserInfoManager.getUserIdtoString(), "pk", limit.toString(), "2", "" + ONREFRESH
                )
                isRefresh = false
                // Closes the footer after 2000 ms whether or not the response has arrived.
                refreshLayout.finishLoadMore(2000)
            })

        // Passes the adapter's current rows, so the position indexes the same list the user sees.
        pkAdapter.setOnItemClickListener { _, _, position ->
            clickListItem(position, pkAdapter.data, false)
        }
    }

    /**
     * Opens the loading dialog first; each branch that ends without a request dismisses it itself.
     */
    private fun clickListItem(pos: Int, datas: List<LiveModel>, isHeader: Boolean) {
        var position = pos
        LoadingDialog.getInstance().showLoadingDialog(activity)
        if (!Utility.isConnectNet(requireActivity())) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        // A negative position is clamped to the first row, for example -1 becomes 0.
        if (position < 0) {
            position = 0
        }
        // A room_password of "1" sends the user through the password dialog; any other value or
        // null enters directly.
        if (datas[position].room_password != null && datas[position].room_password == "1") {
            val fragment = DeblockingFragmentDialog()
            // The dialog can't be dismissed by tapping outside, so cancelDialog is the only way
            // out and it clears the loading dialog.
            fragment.isCancelable = false
            fragment.setPosition(position, datas[position].avRoomId)
            fragment.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    // The model is looked up again by the position the dialog returns, and the
                    // entry goes ahead only if the dialog's room id matches that row's avRoomId.
                    liveModel = datas[mPosition]
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd)
                    } else {
                        ToastUtils.showToast(activity, "密码错误，请重新输入")
                    }
                }
            })
            fragment.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas[position]
            enterRoom(liveModel.avRoomId)
        }
    }

    /**
     * Open rooms use the empty default password; the result arrives through enterModelLiveData,
     * not as a return value.
     */
    private fun enterRoom(roomId: String, pwd: String = "") {
        viewModel.enterroom(roomId, pwd)
    }

}
