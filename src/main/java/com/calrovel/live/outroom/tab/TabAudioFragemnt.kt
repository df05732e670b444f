/*
 * Shows a tab of voice rooms: a header holding a party-room list, shortcut entries and label tabs
 * sits above a two-column grid of rooms for the chosen label. All room data comes from
 * TabViewModel, and observeLiveData routes each result to the right adapter, toggles the empty
 * header, or opens the viewer screen after an enter-room call. onResume and pull-to-refresh both
 * request the party list again along with the current label's rooms. Label taps go through
 * selectIndicator, which stores `label` so later reloads stay on that tab. List taps join a room
 * via RoomJoinOpt, while the password path sets liveModel before calling enterRoom.
 */
package com.calrovel.live.outroom.tab

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.commonbz.RoomListVm
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.search.SearchActivity
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.fenrinor.vmannotation.VmType
import com.meldenix.vm.LifeCircleCallBack
import com.meldenix.vm.createVm

class TabAudioFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {

    /**
     * Grid adapter for the chosen label's rooms; each tap passes the adapter's own data list to
     * clickListItem, so the index is read against the list currently shown.
     */
    private val audioAdapter: LiveListAudioAdapter by lazy {
        LiveListAudioAdapter().also { it ->
            it.setOnItemClickListener { _, _, i ->
                clickListItem(i, it.data)
            }
        }
    }


    /**
     * Party-room adapter shown inside the header; only entries whose is_true equals 1 are joined,
     * and any other tap only shows a not-yet-live toast.
     */
    private val livePartyRoomAdapter: LivePartyRoomAdapter by lazy {
        LivePartyRoomAdapter().also { it ->
            it.setOnItemClickListener { _, _, i ->
                if (it.data[i].is_true == 1) {
                    clickListItem(i, it.data)
                } else {
                    ToastUtils.showToast(activityContext, "暂未开播")
                }
            }

        }
    }


    /**
     * Inflated once with no parent and added as the grid's header; initHeadView must run on it
     * before llEmptyHeader or the lateinit label views are used.
     */
    private val headerView: View by lazy {
        mInflater.inflate(R.layout.recyclerview_audio_header, null, false)
    }
    private var ONREFRESH = 1

    /** Keeps RoomListManager's label lists, from which the room screen's pager swipes to the next room. */
    private val roomListVm: RoomListVm by lazy { createVm(RoomListVm::class.java, VmType.FROM_NEW) }


    private var ivBanner: Banner? = null
    private lateinit var llEmptyHeader: LinearLayout

    private var isRefresh = false
    /**
     * Label id of the tab last chosen; it starts at 0, the value the Popular tab sends, so the
     * first loads in onResume fetch that tab.
     */
    private var label: Int = 0

    /**
     * Holds the five label TextViews, filled in initHeadView and reset together by
     * selectIndicator.
     */
    private val indicatorList = arrayListOf<TextView>()

    companion object {
        fun newInstance(): TabAudioFragemnt {
            return TabAudioFragemnt()
        }
    }

    /**
     * Assigned only in clickRmListItem, before enterRoom runs; it must be set before
     * enterModelLiveData emits, because that observer reads it.
     */
    private lateinit var liveModel: LiveModel

    /**
     * Joins by the tapped entry's chat_room_id; pos is used unchecked, so it must be a valid index
     * into datas.
     */
    private fun clickListItem(pos: Int, datas: List<VoiceHostModel>) {
        val chatRoomId = datas[pos].chat_room_id
        RoomJoinOpt.joinRoomFromList(mContext, chatRoomId, true)
    }

    /**
     * Shows the loading dialog first; the no-network and dialog-cancel paths close it here, while
     * enterRoom leaves it for the enterModelLiveData and showToastLiveData observers to close.
     */
    private fun clickRmListItem(pos: Int, datas: List<LiveModel>) {
        LoadingDialog.getInstance().showLoadingDialog(activity)
        if (!Utility.isConnectNet(
                activity
            )
        ) {
            ToastUtils.showToast(
                activity,
                "请检查网络状态"
            )
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        // A negative position is clamped to 0, so -1 reads the first room; an empty list still
        // throws on datas[0].
        val p = if (pos < 0) 0 else pos
        // A room_password of "1" sends the room through the password dialog; null or any other
        // value enters directly with an empty password.
        if (datas[p].room_password != null && datas[p].room_password == "1") {
            val dialog =
                DeblockingFragmentDialog()
            dialog.isCancelable = false
            // The dialog gets the clamped index and the room id and hands both back in
            // setCheckoutPass, where the id is compared with the model at that index before
            // entering.
            dialog.setPosition(p, datas[p].avRoomId)
            dialog.setDeblockingListener(object :
                DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                // 输入密码（点击确定）
                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    liveModel = datas[mPosition]
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd)
                    } else {
                        ToastUtils.showToast(
                            activity,
                            "密码错误，请重新输入"
                        )
                    }
                }
            })
            dialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas[p]
            enterRoom(liveModel.avRoomId)
        }
    }

    /**
     * The password defaults to empty for rooms entered directly; the outcome arrives through
     * enterModelLiveData, not as a return value.
     */
    private fun enterRoom(roomId: String, password: String = "") {
        viewModel.enterroom(roomId, password)
    }

    /**
     * Binds the header's views and listeners; Popular starts selected and white, which matches
     * label's starting value of 0.
     */
    private fun initHeadView(header: View) {


        val rlAudioRank = header.findViewById<RelativeLayout>(R.id.rlAudioRank)
        val rlAudioCollect = header.findViewById<RelativeLayout>(R.id.rlAudioCollect)
        val rlMessage = header.findViewById<RelativeLayout>(R.id.rlMessage)
        val rvPartyRoom = header.findViewById<RecyclerView>(R.id.rvPartyRoom)
        llEmptyHeader = header.findViewById<LinearLayout>(R.id.llEmptyHeader)
        rvPartyRoom.layoutManager = LinearLayoutManager(context)
        rvPartyRoom.adapter = livePartyRoomAdapter
        rlAudioRank.setOnClickListener(this)
        rlAudioCollect.setOnClickListener(this)
        rlMessage.setOnClickListener(this)
        ivLabelPopular = header.findViewById<TextView>(R.id.ivLabelPopular)
        ivLabelGirlfriend = header.findViewById<TextView>(R.id.ivLabelGirlfriend)
        ivLabelBoyfriend = header.findViewById<TextView>(R.id.ivLabelBoyfriend)
        ivLabelEmotion = header.findViewById<TextView>(R.id.ivLabelEmotion)
        ivLabelSing = header.findViewById<TextView>(R.id.ivLabelSing)
        ivLabelPopular.setSelected(true)
        ivLabelPopular.setTextColor(Color.parseColor("#FFFFFF"))
        ivLabelPopular.setOnClickListener(this)
        ivLabelGirlfriend.setOnClickListener(this)
        ivLabelBoyfriend.setOnClickListener(this)
        ivLabelEmotion.setOnClickListener(this)
        ivLabelSing.setOnClickListener(this)
        // Cleared first so that a repeated call does not leave stale views in the list.
        indicatorList.clear()
        indicatorList.add(ivLabelPopular)
        indicatorList.add(ivLabelGirlfriend)
        indicatorList.add(ivLabelBoyfriend)
        indicatorList.add(ivLabelSing)
        indicatorList.add(ivLabelEmotion)
    }


    /**
     * Recolours only when the tapped tab is not already selected, but always reloads, so tapping
     * the active tab refreshes it. For example, the Girlfriend tab sends 7 to getLabelRoomList and
     * "7" to getRoomListByLabel, then stores 7 in label.
     */
    private fun selectIndicator(view: View, selectLabel: Int) {
        if (!view.isSelected) {
            for (tv in indicatorList) {
                tv.isSelected = false
                tv.setTextColor(Color.parseColor("#BEBEBE"))
            }
            (view as TextView).setTextColor(Color.parseColor("#FFFFFF"))
            view.setSelected(true)
        }
        viewModel.getLabelRoomList(selectLabel)
        // Nothing is done with the result here; the empty callback is bound to this fragment's
        // lifecycle.
        roomListVm.getRoomListByLabel(selectLabel.toString(), LifeCircleCallBack(lifecycle) {})
        label = selectLabel
    }

    private lateinit var ivLabelPopular: TextView

    private lateinit var ivLabelGirlfriend: TextView

    private lateinit var ivLabelBoyfriend: TextView

    private lateinit var ivLabelEmotion: TextView

    private lateinit var ivLabelSing: TextView


    /**
     * Uses requireView, so it depends on the view already existing. smallSearch defaults to true,
     * so search stays visible unless the preference is false; INVISIBLE keeps its layout space.
     */
    override fun initView(rootView: View) {
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon)
            .setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).setText("尚未有主播开播哦")
        val smallSearchEnabled: Boolean = SpUtil.obtain(SPConstant.Config.spName).getBoolean("smallSearch", true)
        requireView().findViewById<LinearLayout>(R.id.btn_search)
            .setVisibility(if (smallSearchEnabled) View.VISIBLE else View.INVISIBLE)
        // A two-span GridLayoutManager held as a LinearLayoutManager; vertical orientation fills
        // rows of two downward.
        val layoutManager: LinearLayoutManager =GridLayoutManager(context, 2).apply {
            orientation =
                LinearLayoutManager.VERTICAL
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setAdapter(audioAdapter)
        // The header is attached before initHeadView binds its children, so the party list and
        // label tabs render at the top of the grid.
        audioAdapter.addHeaderView(headerView)
        initHeadView(headerView)


        // Pull-to-refresh requests the party list and the current label's rooms, then finishes the
        // spinner at once without waiting for either result.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            .setOnRefreshListener(OnRefreshListener { refreshLayout: RefreshLayout ->
                viewModel.getVoiceLiveList_2()
                viewModel.getLabelRoomList(label)
                refreshLayout.finishRefresh()
            })
        requireView().findViewById<LinearLayout>(R.id.btn_search).setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    activity,
                    SearchActivity::class.java
                )
            )
        }
        requireView().findViewById<ImageView>(R.id.imageView2).setOnClickListener { v: View? ->

            val intent =  Intent(activity, FragmentTransparentActivtiy::class.java)
            intent.putExtra("FRAGMENTNAME", "RankingListControlFragment")
            startActivity(intent)
        }

        // Load-more is off, so each request replaces the whole list rather than paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
    }

    override fun observeLiveData() {
        // Only a code that HttpFunction.isSuc accepts fills the party list, and its data is
        // asserted non-null; any other code shows the message as a toast.
        viewModel.voiceLiveData.observe(this) { it ->
            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    livePartyRoomAdapter.setNewData(it.data!!.hot_party_list)
                } else {
                    ToastUtils.showToast(activityContext, it.message)
                }
            }
        }

        // A non-empty list fills the grid and hides the empty view; an empty one clears the grid
        // and shows the empty view, which lives in the header and so stays visible.
        viewModel.getLabelRoomList.observe(this) {

            if (it.data.size > 0) {
                audioAdapter.setNewData(it.data)
                llEmptyHeader.setVisibility(View.GONE)
            } else {
                audioAdapter.setNewData(null)
                llEmptyHeader.setVisibility(View.VISIBLE)
            }

        }

        // The loading dialog is closed before branching. On success without a blacklist flag, the
        // code marks liveModel.show false, records a browse for the host uid and opens the viewer
        // with both the list model and the enter result.
        viewModel.enterModelLiveData.observe(this) {

            LoadingDialog.getInstance().cancelLoadingDialog()
            if (HttpFunction.isSuc(it.code.toString())) {
                if (!it.data!!.isBlacklist) {
                    liveModel.show = false
                    SearchUtils.setBrowse(activityContext, liveModel.host.uid)
                    ViewerLiveActivity.startToViewerLive(
                        activity,
                        liveModel,
                        it.data!!, null
                    )
                } else {
                    com.galmeto.base.dialog.CommDialog(
                        activity, "禁止进入",
                        "您已经被该房间列入黑名单了!", true, R.color.main_red,
                        "确认", "", null
                    )
                }
            } else {

                ToastUtil.show(context, it.message)
            }
        }

        // Error toasts also close the loading dialog, so a failed enter request does not leave it
        // on screen.
        viewModel.showToastLiveData.observe(this) {
            ToastUtil.show(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        }

    }

    override fun requestLayoutId() = R.layout.fragment_tab_audio_list

    override fun initData(bundle: Bundle?) {

    }

    override fun setViewData(bundle: Bundle?) {

        // The collect list is requested once here; its result is not observed in this fragment.
        viewModel.getCollectList()

    }

    /**
     * Every resume resets the refresh fields and reloads the party list plus the current label's
     * rooms, so returning from a room shows fresh data without changing the chosen tab.
     */
    override fun onResume() {
        super.onResume()
        ivBanner?.startAutoPlay()
        isRefresh = false
        ONREFRESH = 1


        viewModel.getVoiceLiveList_2()
        viewModel.getLabelRoomList(label)
        roomListVm.getRoomListByLabel(label.toString(), LifeCircleCallBack(lifecycle) {})

        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()
    }

    /**
     * Header entries open screens chosen by the FRAGMENTNAME extra, and the label tabs pass ids 0,
     * 7, 8, 9 and 10 to selectIndicator.
     */
    override fun onClick(view: View) {
        var intent: Intent
        when (view.id) {
            R.id.rlAudioRank -> {
                intent =  Intent(activity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "AudioRankingListControlFragment")
                startActivity(intent)
            }
            R.id.rlAudioCollect -> {
                intent =  Intent(activity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "AudioCollectFragment")
                startActivity(intent)
            }
            R.id.rlMessage ->       startActivity(Intent(activity, BroadCastActivity::class.java))

            R.id.ivLabelPopular -> selectIndicator(view, 0)
            R.id.ivLabelGirlfriend -> selectIndicator(view, 7)
            R.id.ivLabelBoyfriend -> selectIndicator(view, 8)
            R.id.ivLabelEmotion -> selectIndicator(view, 9)
            R.id.ivLabelSing -> selectIndicator(view, 10)
        }
    }
}
