/*
 * Shows the user's followed live rooms in a three-column grid with paged pull-to-refresh and
 * load-more, plus a horizontal header strip fed by the invite list. initView sets up the list and
 * refresh layout and sends the first requests, and observeLiveData takes the ViewModel results and
 * updates the views. ONREFRESH carries the page cursor from one request to the next: it is 1 to
 * restart, holds the server's npi value after each successful page, and stops load-more when it is
 * -1. Tapping a room in either list goes through clickListItem, which stores the chosen model in
 * liveModel so the enter-room result can open the viewer with it.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.GridThreeItemDecoration
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class TabNewFollowFragemnt : BaseLazyFragment<TabViewModel>() {
    private lateinit var header: View
    private lateinit var headRecycler: RecyclerView
    private lateinit var headerAdapter: LiveListFollowHeadAdapter

    /**
     * Page cursor sent with each list request. It is set to 1 on refresh, replaced by the
     * response's npi after each successful page, and treated as the end of the list when it is -1.
     */
    private var ONREFRESH = 1
    /**
     * Page size sent as the limit argument of every followed-list request.
     */
    private val limit = 21
    /**
     * Holds rooms from all loaded pages. It is cleared only when a non-empty first page arrives,
     * and the whole list is handed to the adapter after each page.
     */
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    private lateinit var gzAdapter: LiveListNewGzAdapter

    /**
     * 标记header是否已经加载
     */
    private var isHeaderLoad = false


    /**
     * The enter result arrives later through enterModelLiveData, so the caller must set liveModel
     * before calling this.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }

    /**
     * Starts entering the room at position in datas; both the grid and the header strip use it.
     * The loading dialog it opens is closed by the enter-room result, the toast observer, the
     * offline branch or a cancelled password dialog.
     */
    fun clickListItem(position: Int, datas: List<LiveModel>) {
        LoadingDialog.getInstance().showLoadingDialog(getActivity());

        if (!Utility.isConnectNet(context)) {
            ToastUtils.showToast(getActivity(), "请检查网络状态");
            LoadingDialog.getInstance().cancelLoadingDialog();
            return;
        }
        // A room_password of "1" marks a locked room. The password dialog gets the position and
        // room id and hands them back with the typed password, and the room is entered only when
        // the returned id matches the model at that position.
        if (datas[position]?.room_password != null && datas[position]?.room_password == "1") {
            val dialog = DeblockingFragmentDialog();
            dialog.setPosition(position, datas[position].avRoomId)
            dialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog();
                }

                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    liveModel = datas[mPosition];
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd);
                    } else {
                        ToastUtils.showToast(getActivity(), "密码错误，请重新输入");
                    }
                }
            });
            dialog.show(childFragmentManager, "dialog");
        } else {
            // liveModel is set before the request so the enter-room observer opens this room.
            liveModel = datas[position];
            enterRoom(liveModel.avRoomId, "");
        }
    }

    private lateinit var liveModel: LiveModel


    override fun initView(rootView: View) {
        val layoutManager = GridLayoutManager(context, 3);
        layoutManager.orientation = GridLayoutManager.VERTICAL;
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager;
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(
                GridThreeItemDecoration()
        );
        parcelableArrayList = ArrayList<LiveModel>();
        gzAdapter = LiveListNewGzAdapter();
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = gzAdapter
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager;
        gzAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    clickListItem(position, gzAdapter.data);
                };
        // Refresh starts again from the first page and reloads the header data. It also turns
        // load-more back on in case an earlier end of list turned it off.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(OnRefreshListener {
            ONREFRESH = 1;
            viewModel.getInviteList_2();
            viewModel.getGzLiveList(
                UserInfoManager.getUserIdtoString(),
                "gz", "" + limit, 0.toString() + "", ONREFRESH.toString() + ""
            );
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true);
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // A cursor of -1 means the server reported no further page. Load-more stays off until
            // the next refresh.
            if (ONREFRESH == -1) {
                ToastUtils.showToast(activityContext, "沒有更多了");
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false);
                it.finishLoadMoreWithNoMoreData();
            } else {
                viewModel.getGzLiveList(
                    UserInfoManager.getUserIdtoString(),
                    "gz", "" + limit, 0.toString() + "", ONREFRESH.toString() + ""
                );
                // The load-more indicator closes after 2000 ms, whenever the response arrives.
                it.finishLoadMore(2000);
            }
        })
        // First load. ONREFRESH starts at 1, so this fetches page one; the offset argument is
        // always "0", and paging relies on the cursor.
        viewModel.getGzLiveList(
            UserInfoManager.getUserIdtoString(),
            "gz", "" + limit, 0.toString() + "", ONREFRESH.toString() + ""
        );
        viewModel.getInviteList_2();
    }

    override fun observeLiveData() {
        viewModel.getGzLiveList.observe(this, Observer { resultParse ->
            if (resultParse != null) {
                if (HttpFunction.isSuc(resultParse.code.toString() + "")) {
                    // An empty first page swaps the grid for the empty-state view and returns
                    // before ONREFRESH is updated, so the cursor stays 1. A non-empty first page
                    // restores the grid and drops rooms from earlier pages.
                    if (ONREFRESH == 1) {
                        if (resultParse.data.size == 0) {
                            with(requireView()) {
                                findViewById<RecyclerView>(R.id.recyclerview).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.llEmptysView).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
                                findViewById<TextView>(R.id.tvEmptyText).text = "您还没有关注主播哦"
                                findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh()
                            }
                            return@Observer
                        } else {
                            with(requireView()) {
                                findViewById<RecyclerView>(R.id.recyclerview).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.llEmptysView).visibility =
                                    View.GONE
                            }
                        }
                        parcelableArrayList.clear()
                    }
                    // Example: if a first page has 21 rooms and npi 2, the list holds 21 rooms and
                    // the next load-more asks for cursor 2. That page's rooms are then added,
                    // giving up to 42.
                    parcelableArrayList.addAll(resultParse.data);
                    gzAdapter.setNewData(parcelableArrayList);
                    with(requireView()) {
                        findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh();
                    }
                    ONREFRESH = resultParse.npi;
                } else {
                    // On failure the server message is shown and the refresh spinner stopped,
                    // leaving the list and the cursor unchanged.
                    ToastUtils.showToast(activityContext, resultParse.message)
                    with(requireView()) {
                        findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh();
                    }
                }
            }
        })
        // The header is built on the first non-empty invite list. An empty list leaves any earlier
        // header contents in place.
        viewModel.inviteList.observe(this@TabNewFollowFragemnt) { result ->
            if (result.data.size > 0) {
                if (!isHeaderLoad) {
                    setHeaderData();
                }
                headerAdapter.setNewData(result.data);
            }

        }
        // Reads the liveModel set by clickListItem. On success, a user not on the blacklist has
        // the host recorded through SearchUtils.setBrowse and the viewer screen opened with the
        // room and enter data. A blacklisted user only gets a notice dialog.
        viewModel.enterModelLiveData.observe(this@TabNewFollowFragemnt) { result ->
            if (result != null) {
                LoadingDialog.getInstance().cancelLoadingDialog();
                if (HttpFunction.isSuc(result.code.toString() + "")) {
                    if (!result.data.isBlacklist) {
                        SearchUtils.setBrowse(
                            activityContext,
                            liveModel.host.uid
                        );
                        ViewerLiveActivity.startToViewerLive(
                            activity,
                            liveModel,
                            result.data as NewEnterModel?,
                            null
                        );
                    } else {
                        CommDialog().CommDialog(
                            activity,
                            "禁止进入", "您已经被该房间列入黑名单了!",
                            true,
                            R.color.main_red,
                            "确认", "", null
                        )


                    }
                } else {
                    ToastUtil.show(context, result.message);
                }
            }
        }

        // Error messages from the ViewModel also close the loading dialog that clickListItem
        // opened.
        viewModel.showToastLiveData.observe(this){
            ToastUtil.show(context, it);
            LoadingDialog.getInstance().cancelLoadingDialog();
        }
    }

    /**
     * 设置headerview
     */
    private fun setHeaderData() {
        // The header is inflated without a parent and added to the grid adapter, so it scrolls
        // above the rooms.
        header = mInflater.inflate(R.layout.recyclerview_follow_header, null, false)
        headRecycler = header.findViewById(R.id.headRecycler)
        gzAdapter.addHeaderView(header)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        headRecycler.layoutManager = layoutManager
        headerAdapter = LiveListFollowHeadAdapter()
        headRecycler.adapter = headerAdapter
        // Header taps use positions in the header adapter's own data.
        headerAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int -> clickListItem(position,headerAdapter.getData()) }
        // Prevents a second header from being added on later invite results.
        isHeaderLoad = true
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list;
    }

    override fun setViewData(bundle: Bundle?) {
    }

    override fun initData(argments: Bundle?) {
    }

    companion object {
        fun newInstance(): TabNewFollowFragemnt {
            return TabNewFollowFragemnt()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Stops any running animation on the grid when the fragment comes back to the foreground.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation();

    }

}
