/*
 * Shows live rooms in a two-column grid and opens a chosen room. Rooms are fetched through
 * TabViewModel.getXxLiveList, 200 per page. Resume and pull-to-refresh ask for page "1". Load-more
 * asks for the page held in ONREFRESH, which each successful response sets from npi. isLoadMore
 * decides whether a response replaces or extends both the adapter data and parcelableArrayList. A
 * click stores the room in liveModel and asks the view model to enter it, after a password dialog
 * if the room needs one. The enter result then opens ViewerLiveActivity with that room and the
 * accumulated list.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

/**
 * 首页tab页直播列表
 */
class TabNewStartFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {


    /**
     * Page number for the next load-more request. Resume resets it to 1 and responses overwrite it
     * with npi. A value of -1 makes the next load-more stop paging and reset it to 1.
     */
    private var ONREFRESH = 1
    /**
     * Room picked by the latest click. It is lateinit and is read when the enter response arrives,
     * so a click must assign it first.
     */
    private lateinit var liveModel: LiveModel
    private val limit = 200
    private var ivBanner: Banner? = null
    /**
     * Created in initView before any response can arrive, and passed to ViewerLiveActivity on
     * entry.
     */
    private lateinit var parcelableArrayList: java.util.ArrayList<LiveModel>
    private lateinit var xxAdapter: LiveListRmAdapter

    companion object {
        fun newInstance() = TabNewStartFragemnt()
    }




    /**
     * Shows the loading dialog first. It is cancelled when the device is offline, when the
     * password dialog is cancelled, or when the enter response or a toast message arrives. A
     * header click reports -1 and is mapped to the first item.
     */
    private fun clickListItem(pos: Int, datas: List<LiveModel>, isHeader: Boolean) {
        LoadingDialog.getInstance().showLoadingDialog(activity)
        if (Utility.isConnectNet(activity)) {
            //头布局条目position=-1
            val position = if (pos < 0) 0 else pos
            // A room whose room_password equals "1" is entered only through the password dialog.
            // Every other room, including one with a null value, is entered directly.
            if (datas[position].room_password != null && datas[position].room_password == "1"){

                val mDeblockingDialog = DeblockingFragmentDialog()
                // Not cancellable, so the dialog's cancelDialog callback is the path that drops
                // the loading dialog.
                mDeblockingDialog.setCancelable(false)
                // The dialog receives the index and room id and hands them back in
                // setCheckoutPass, where they are checked against datas.
                mDeblockingDialog.setPosition(position,datas[position].avRoomId)
                mDeblockingDialog.setDeblockingListener(object :

                    DeblockingFragmentDialog.DeblockingDialogListener {
                    override fun cancelDialog() {
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }
                     // Enters with the typed password only if the returned roomId matches the
                     // avRoomId at that index. Otherwise it shows a "wrong password" toast.
                     override fun setCheckoutPass(position: Int, roomId: String, pass: String) {
                        liveModel = datas[position]
                        if(roomId == liveModel.avRoomId){
                            enterRoom(liveModel.avRoomId, pass)
                        }else{
                            ToastUtils.showToast(
                                activity,
                                "密码错误，请重新输入"
                            )
                        }
                    }
                })
                mDeblockingDialog.show(childFragmentManager, "dialog")

            }else{
                // An unprotected room is entered with the default empty password.
                liveModel = datas[position]
                enterRoom(liveModel.avRoomId)
            }
        } else {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }
    /**
     * The result comes back through enterModelLiveData, which is handled in observeLiveData.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
         viewModel.enterroom(ruid, pwd)
    }


    /**
     * True only after a load-more request. The list observer then appends instead of replacing.
     */
    private var isLoadMore = false
    /**
     * Looks up views through this.view!!, so the fragment's view must already be set when this
     * runs.
     */
    private fun initViews(view: View) {

        xxAdapter = LiveListRmAdapter()

        this.view!!.findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        this.view!!.findViewById<TextView>(R.id.tvEmptyText).text = "尚未有主播开播哦"

        val manager = GridLayoutManager(context, 2)
        manager.orientation = RecyclerView.VERTICAL
        this.view!!.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager
        this.view!!.findViewById<RecyclerView>(R.id.recyclerview).adapter = xxAdapter

        // Reloads page "1" and re-enables load-more, which reaching the end had switched off.
        // finishRefresh runs at once, without waiting for the response.
        this.view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(OnRefreshListener {
            viewModel.getXxLiveList(
                UserInfoManager.getUserIdtoString(),
                "xx",
                limit.toString(),"2",
                "1"
            )
            isLoadMore = false
            isRefresh = true
            this.view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            it.finishRefresh()
        })
        this.view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)

        this.view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener {
            // An npi of -1 from the last response means there are no more pages. It shows a toast,
            // turns off load-more and resets the page to 1 for the next round.
            if (ONREFRESH == -1) {
                ONREFRESH = 1
                isLoadMore = false
                ToastUtils.showToast(activityContext, "沒有更多了")
                this.view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                it.finishLoadMoreWithNoMoreData()
                return@OnLoadMoreListener
            }
            // Otherwise it requests page ONREFRESH. The footer closes after 2000 ms whether or not
            // the response has arrived.
            isLoadMore = true
            viewModel.getXxLiveList(
                UserInfoManager.getUserIdtoString(),
                "xx",
                limit.toString(),
                "2",
                ONREFRESH.toString()
            )
            isRefresh = false
            it.finishLoadMore(2000)
        })

        // Passes the adapter's current data, so the index lines up with what is on screen.
        xxAdapter.setOnItemClickListener { _, _, position ->
            clickListItem(position, xxAdapter.data, false)
        }
    }


    private var isRefresh = false
    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun observeLiveData() {
        viewModel.getXxLiveList.observe(this, { result ->
            result?.let {
                if (HttpFunction.isSuc(it.code.toString()) ) {
                    val size =  it.data.size
                    // The empty-state view is shown only when a first page holds no rooms.
                    if (size == 0 && !isLoadMore) {
                        view!!.findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                    }
                    // For example, page 1 returns npi=2, so the next load-more requests "2". A
                    // later npi of -1 ends paging.
                    ONREFRESH = it.npi
                    // A load-more response is appended to the adapter's data. Any other successful
                    // response replaces it with this page.
                    if (isLoadMore) {
                        xxAdapter.addData(it.data)
                    } else {
                        xxAdapter.setNewData(it.data)
                    }
                    xxAdapter.notifyDataSetChanged()

                    // This copy of the current list is handed to the viewer activity on entry, so
                    // it always mirrors all loaded pages.
                    if (!isLoadMore) {
                        parcelableArrayList.clear()
                    }
                    parcelableArrayList.addAll(it.data)
                } else {
                    ToastUtils.showToast(activityContext, it.message)
                }
            }
        })
        //enterRoom
        viewModel.enterModelLiveData.observe(this, { model ->
            model?.let {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (HttpFunction.isSuc(it.code.toString())) {
                    // A blacklisted user gets a "no entry" dialog instead of the viewer screen.
                    if (!it.data.isBlacklist) {
                        // isShow is cleared on the chosen room, and the host's uid is passed to
                        // SearchUtils.setBrowse, before the room and the full loaded list go to
                        // the viewer.
                        liveModel.isShow = false
                        SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                        ViewerLiveActivity.startToViewerLive(
                            activity,
                            liveModel,
                            it.data as NewEnterModel?,
                            parcelableArrayList
                        )
                    } else {
                        CommDialog().CommDialog(activity, "禁止进入", "您已经被该房间列入黑名单了!",true,
                            R.color.main_red,"确认","",null
                        )
                    }
                } else {
                    ToastUtil.show(context,it.message)
                }
            }
        })
        // Shows the message and also cancels the loading dialog, so a request reporting here does
        // not leave the dialog up.
        viewModel.showToastLiveData.observe(this, { s: String? ->
            ToastUtil.show(context,s)
            LoadingDialog.getInstance().cancelLoadingDialog()
        })

    }


    /**
     * The list must exist before initViews wires up listeners that can deliver data into it.
     */
    override fun initView(rootView: View) {
        parcelableArrayList = ArrayList()
        initViews(rootView)
    }

    override fun onClick(v: View) {
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {


    }



    /**
     * Each resume reloads the first page and resets paging state, so returning from a room
     * refreshes the grid from the top.
     */
    override fun onResume() {
        super.onResume()

        ivBanner?.startAutoPlay()

        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1
        viewModel.getXxLiveList(
            UserInfoManager.getUserIdtoString(),
            "xx",
            limit.toString(),
            "2",
            "1"
        )

        view!!.findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }
}
