/*
 * Shows a two-column staggered list of live rooms from the view model, with pull-to-refresh and
 * paged load-more, and opens a room when one is tapped. Each request goes through
 * `viewModel.getTalentLiveList`, and the response observer fills `parcelableArrayList`, rebuilds
 * `list` and hands it to the adapter. A tap maps the adapter position back to a data index, then
 * `clickListItem` may ask for a password and calls `enterroom`, and the `enterModelLiveData`
 * observer launches the viewer. `ONREFRESH`, `isLoadMore` and `liveModel` carry state between
 * these callbacks, and `onResume` resets paging and reloads the first page.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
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
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner

import kotlinx.coroutines.delay

class TabTalentFragemnt() : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    
    /**
     * Created on first use in `loadBannerAd`, so it needs the fragment to be attached for
     * `requireContext`. Its `onRefresh` callback calls `loadBannerAd` again, so each helper
     * refresh schedules another delayed load.
     */
    private val mBannerAdHelper : BannerAdHelper by lazy {
        BannerAdHelper(
            requireContext(),
            30000,
            lifecycle,
            EnvironmentConfig.AD_BANNER_TALENT
        ).apply {
            onRefresh = {
                loadBannerAd()
            }
        }
    }
    /**
     * Page number sent with the next load-more request, taken from the response's `npi`; a value
     * of -1 makes the next load-more stop and reset it to 1.
     */
    private var ONREFRESH = 1
    private val limit = 200
    /**
     * True only from a load-more request until the next first-page load; the observer reads it to
     * choose between appending and replacing, and to keep the empty view hidden.
     */
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false
    private var ivBanner: Banner? = null
    /**
     * The room picked by the last tap; the enter-room observer reads it, so `clickListItem` must
     * set it before an enter response arrives.
     */
    private lateinit var liveModel: LiveModel
    private lateinit var talentAdapter: MultipleLiveListTalentAdapter
    /**
     * Rooms loaded so far across pages, in response order; tap positions index into it and it is
     * passed whole to the viewer screen.
     */
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    private lateinit var list: ArrayList<MultipleHotAnchorBean>
    /**
     * 点击直播间
     */
    private fun clickListItem(
        pos1: Int,
        datas: List<LiveModel>,
        isHeader: Boolean
    ) {
        var pos = pos1;
        // The loading dialog shown here is closed on every exit: no network, dialog cancel, the
        // enter response, or the toast observer.
        LoadingDialog.getInstance().showLoadingDialog(activity)
        if (!Utility.isConnectNet(activity!!)) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        // Clamps negative positions, so -1 opens the first room instead of indexing out of range.
        if (pos < 0) {
            pos = 0
        }
        // A `room_password` of "1" marks a locked room, which needs a password before entering;
        // any other value, or null, enters directly.
        if (datas[pos].room_password != null && datas[pos].room_password == "1") {
            val diaFragment =
                DeblockingFragmentDialog()
            diaFragment.isCancelable = false
            // The dialog returns this position and room id in `setCheckoutPass`; the id is
            // compared with the room at that position before entering.
            diaFragment.setPosition(
                pos,
                datas[pos].avRoomId
            )
            diaFragment.setDeblockingListener(object :
                DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    LoadingDialog.getInstance()
                        .cancelLoadingDialog()
                }

                override fun setCheckoutPass(
                    mPosition: Int,
                    roomId: String,
                    pwd: String
                ) {
                    // Reassigned from the returned position so the enter-room observer works on
                    // the room the password was given for.
                    liveModel = datas[mPosition]
                    if (roomId == liveModel!!.avRoomId) {
                        enterRoom(
                            liveModel!!.avRoomId,
                            pwd
                        )
                    } else {
                        ToastUtils.showToast(
                            activity, "密码错误，请重新输入"
                        )
                    }
                }
            })
            diaFragment.show(childFragmentManager, "dialog")
        } else {
            // Open rooms are entered with the default password argument of `enterRoom`.
            liveModel = datas[pos]
            val ruid = liveModel!!.avRoomId
            enterRoom(ruid)
        }
    }

    private fun enterRoom(ruid: String, pwd:String = ""){
        // The result comes back through `enterModelLiveData`, not as a return value.
        viewModel.enterroom(ruid, pwd)
    }

    /**
     * Wraps each room as a `LIVEMODEL` item with no ad, keeping order, so without ad items the
     * adapter position equals the index in `parcelableArrayList`.
     */
    private fun handleToMulti(list: List<LiveModel>): ArrayList<MultipleHotAnchorBean> {
        val multipleHotAnchorBeans = list.map {
            MultipleHotAnchorBean(
                MultipleHotAnchorBean.LIVEMODEL,
                null,
                it
            )
        }
        return ArrayList<MultipleHotAnchorBean>(multipleHotAnchorBeans)
    }


    private fun initViews(rootview: View) {
        talentAdapter = MultipleLiveListTalentAdapter()
        rootview.findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        rootview.findViewById<TextView>(R.id.tvEmptyText).text = "尚未有主播开播哦"
        val mLayoutManager =
            StaggeredGridLayoutManager(
                2,
                LinearLayoutManager.VERTICAL)
        mLayoutManager.orientation = StaggeredGridLayoutManager.VERTICAL
        rootview.findViewById<RecyclerView>(R.id.recyclerview).layoutManager = mLayoutManager
        rootview.findViewById<RecyclerView>(R.id.recyclerview).adapter = talentAdapter
        // A refresh asks for page 1 and clears `isLoadMore` so the response replaces the list. It
        // re-enables load-more after a "no more" state, and ends the spinner at once without
        // waiting for the response.
        rootview.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(
            OnRefreshListener { refreshLayout ->
                viewModel.getTalentLiveList(UserInfoManager.getUserIdtoString(), "cy", limit.toString(), "2", "1")
                isLoadMore = false
                isRefresh = true
                rootview.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
                refreshLayout.finishRefresh()
            })
        rootview.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
        rootview.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(
            OnLoadMoreListener { refreshLayout ->
                if(ONREFRESH != -1) {
                    // Requests the page held in `ONREFRESH`; `finishLoadMore(2000)` ends the
                    // spinner after the delay whether or not the response has arrived.
                    isLoadMore = true
                    viewModel.getTalentLiveList(UserInfoManager.getUserIdtoString(), "cy", limit.toString(), "2", ONREFRESH.toString())
                    isRefresh = false
                    refreshLayout.finishLoadMore(2000)
                } else {
                    // -1 means the last page was loaded: the counter goes back to 1 and load-more
                    // stays disabled until a pull-to-refresh turns it on again.
                    ONREFRESH = 1
                    isLoadMore = false
                    ToastUtils.showToast(activityContext, "沒有更多了")
                    rootview.findViewById<SmartRefreshLayout>(R.id.srTabLayout)
                        .setEnableLoadMore(false)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            })
        // Converts the adapter position to an index in `parcelableArrayList` by subtracting each
        // earlier item that is an ad or has no room. Example: items [room, ad, room, room], tap at
        // 3 → one ad before it → index 2. Position 0 is used unchanged.
        talentAdapter.setOnItemClickListener { adapter, view, position ->
            val pos1: Int =
                if (position > 0) {
                    var i = 0
                    var pos2 = position
                    while (i < position) {
                        val abc: MultipleHotAnchorBean =
                            adapter.data[i] as MultipleHotAnchorBean
                        if (abc.gmNativeAd != null || abc.liveModel == null) {
                            pos2-- //减去广告占用的位置
                        }
                        i++
                    }
                    pos2
                } else {
                    position
                }
            clickListItem(pos1, parcelableArrayList, false)
        }
    }

    internal fun loadBannerAd() {
        // Runs only once the lifecycle is at least STARTED, then waits 1 s. Width is the screen
        // width in dp minus 30, e.g. 390 → 360. `requireView` needs the view to still exist when
        // the coroutine resumes.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            val _width = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 30
            val ratio = 2.30769
            mBannerAdHelper.loadBannerInContainer(
                realWidth = _width.toFloat(), hwRatio = ratio,
                bannerContainer = requireView().findViewById<ViewGroup>(R.id.bannerContainer),
                activity = requireActivity())
        }
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootview: View) {
        parcelableArrayList = ArrayList()
        list = ArrayList()
        initViews(rootview)
    }

    override fun observeLiveData() {
        // Null results are ignored. The empty view shows only when a first-page load returns no
        // rooms; an empty load-more page keeps it hidden.
        viewModel.getTalentLiveList.observe(this) {
            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    if (it.data.size == 0 && !isLoadMore) {
                        view!!.findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                    }
                    // The next load-more requests this page; -1 makes it stop instead.
                    ONREFRESH = it.npi
                    // The click mapping and the viewer screen both read this list, so it is
                    // cleared on a first-page load and appended to on load-more, in response order.
                    if (!isLoadMore) {
                        parcelableArrayList.clear()
                    }
                    parcelableArrayList.addAll(it.data)
                    // The whole wrapper list is rebuilt and `setNewData` replaces the adapter
                    // contents, so an appended page shows up through a full replace.
                    list = handleToMulti(parcelableArrayList)
                    val w = ViewUtil.px2dp(ScreenUtil.getScreenWidth())
                    // When the flag is set, each successful list response starts another banner
                    // load.
                    if (ConstantCacha.isAdShowTotal){
                        loadBannerAd()
                    }
                    talentAdapter.setNewData(list)
                } else {
                    ToastUtils.showToast(activityContext,it.message)
                }
            }

        }

        // On success for a room that is not blacklisted, the tapped room gets `isShow` set to
        // false and its host uid is recorded as browsed. The viewer then starts with that room,
        // the enter data and the full loaded list. A blacklisted room only shows a blocking
        // dialog.
        viewModel.enterModelLiveData.observe(this){
            it?.run {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (HttpFunction.isSuc(it.code.toString())) {
                    if (!it.data.isBlacklist){
                        liveModel!!.isShow = false
                        SearchUtils.setBrowse(activityContext,liveModel!!.host.uid)
                        ViewerLiveActivity.startToViewerLive(activity, liveModel!!, it.data as NewEnterModel?, parcelableArrayList)
                    } else {
                        CommDialog().CommDialog(
                            activity,
                            "禁止进入",
                            "您已经被该房间列入黑名单了!",
                            true, R.color.main_red, "确认", "", null)
                    }
                } else {
                    ToastUtil.show(context,it.message)
                }
            }
        }

        // Also closes the loading dialog, so an error message ends the spinner that
        // `clickListItem` started.
        viewModel.showToastLiveData.observe(this){
            ToastUtil.show(context,it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }


    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Each resume resets paging and requests page 1 again, so returning from a room reloads the
     * list from the start.
     */
    override fun onResume() {
        super.onResume()
        ivBanner?.startAutoPlay()
        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1
        viewModel.getTalentLiveList(UserInfoManager.getUserIdtoString(), "cy", limit.toString(), "2", "1")
        view!!.findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }

    companion object {
        fun newInstance(): TabTalentFragemnt {
            return TabTalentFragemnt()
        }
    }
}
