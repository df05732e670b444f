package com.quararen.living

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fenrinor.asbroom.FollowUserBean
import com.fenrinor.asbroom.RoomFollowPath
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.banner.Banner
import com.quararen.gift.GiftManager
import com.quararen.gift.OpenChestDialog
import com.quararen.gift.view.GiftAnimView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.json.JsonUtil
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.PushListener
import com.galmeto.base.PushUserListener
import com.galmeto.base.PushUserManage
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.PushAnchorUserBean
import com.galmeto.base.bean.PushUserBean
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.widget.VoiceGiftShowView
import com.scwang.smartrefresh.layout.util.DensityUtil

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    private var roomId: Long = 0L

    private lateinit var mPresent: ViewGroup

    private var openChestDialog: OpenChestDialog? = null

    private lateinit var wordListAdapter: WordListAdapter

    private var pkSettingDialog: PkSettingDialog? = null

    private var webDialog: WebCenterFragmentDialog? = null

    private lateinit var userList: List<UserInfo>

    private var selectedIndex = 0
    private var clickCount = 0
    private var retryCount = 0
    private var pendingCount = 0

    override fun initRoomSessionView(currentRoomSession: RoomSession) {
        // mPresent is set in initViewData, so this must run after it. Every section below is
        // hidden on each new session so that views from the previous room do not show through.
        mPresent.visibility = View.VISIBLE
        //清空view 防止view的残留现象
        mPresent.findViewById<FrameLayout>(R.id.toolbar).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility = View.GONE
        mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.GONE
        mPresent.findViewById<MicView>(R.id.mic_rv).visibility = View.GONE
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.GONE
        // This one is INVISIBLE rather than GONE, so it keeps its space in the layout.
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
            View.INVISIBLE
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).visibility = View.GONE
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).visibility = View.INVISIBLE
        // Queued horn barrage items from the previous room are dropped.
        mPresent.findViewById<BarrageView>(R.id.bv_horn).clear()
        //清空方向动画
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).clearAnimation()
        // This does nothing when no timer has been started.
        countDownTimer?.cancel()
        RoomListManager.setCurrentPos(currentPositon)
        // Online user IDs belong to one session and are rebuilt for the new room.
        AudioRoomManager.onlineUserIds.clear()
        // The adapter is handed the new empty list so that it does not keep showing the old room's
        // messages.
        channelVm.setMessages(ArrayList())
        wordListAdapter.replaceMessages(channelVm.getMessages())
    }


    private var countDownTimer: CountDownTimer? = null

    override fun initViewData() {
        channelVm.attach(this)
        initRoomHeader()
        roomVm.setConversationListener()
        LiveRoomListenerManager.addListener(this)
        ImConnectManager.addListener(this)
        // The !! calls throw if no user info is stored. A null gender becomes the text "null"
        // through toString().
        ImHelper.updateSelfInfo(
            UserInfoManager.userInfo!!.nickname,
            (UserInfoManager.userInfo?.gender ).toString(),
            UserInfoManager.userInfo!!.avatar,
            UserInfoManager.userInfo!!.vip_level,
            object : UpdateSelfInfoCallback() {

                override fun onError(module: String?, code: Int, desc: String?) {


                }

                override fun onSuccess() {

                }
            })

        try {
            var msgBean: MsgBean? = JsonUtil.fromJson(
                "{\"userAction\":260,\"msg\":{\"fromUserInfo\":{\"sex\":0,\"state\":0,\"speak\":0,\"status\":0,\"avatar\":\"http:\\/\\/images.example\\/202102\\/681d8df2a139ebdbd8cadefb6265ce5b.jpg\",\"type\":0,\"age\":0,\"mike\":0,\"isSelected\":false,\"uid\":1000006,\"level\":44,\"nickname\":\"用户1000006\",\"own_mike\":0},\"chatId\":\"100258\",\"content\":\"6666\"}}",
                MsgBean::class.java
            )
            if (msgBean != null) {
                LogUtils.d("空")
            }
        } catch (e: java.lang.Exception) {
            LogUtils.d(e)
        }

        // The screen stays on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The room list is refreshed from the launch extras first, so the position read from it
        // afterwards reflects this entry.
        RoomListManager.refreshRoomList(
            intent.getBooleanExtra("isHotListJoin", false),
            intent.getStringExtra("partyRoomType"),
            intent.getStringExtra("curRoomInfo")
        )
        // followUserId keeps its previous value, "" by default, when the intent has no userId.
        if (intent.getStringExtra("userId") != null){
            followUserId = intent.getStringExtra("userId")
        }
        currentPositon = RoomListManager.getCurrentPos()

        val followUser: FollowUserBean = AudioRoomManager.followUser
        // A missing userId or followName is stored as "", and a missing followPath as
        // FOLLOW_PATH_NO. A followPath extra of another type makes the cast throw.
        followUser.setUserId(intent?.getStringExtra("userId") ?: "")
        followUser.setFollowPath(
            intent?.getSerializableExtra("followPath") as RoomFollowPath?
                ?: RoomFollowPath.FOLLOW_PATH_NO
        )
        followUser.setFollowName(intent?.getStringExtra("followName") ?: "")

        // mPresent is lateinit, so it must be inflated here before super.initViewData() and the
        // init calls below that read it. Any read of it earlier in this method would throw
        // UninitializedPropertyAccessException.
        mPresent = LayoutInflater.from(this).inflate(R.layout.activity_room, null) as ViewGroup
        super.initViewData()
        StatusBarUtil.setDarkMode(this, true)

        initMicWaves()
        initWordList()
        initGuardHeaders()
        with(pkManager) { bindViews(this@RoomActivity, mPresent) }
        bindViewListeners()
        MusicManager.getInstanceLazy().setMusicIconListener(this)

        val gManager = GiftManager.getInstance()
        // The shared GiftManager draws its animations into this activity's gift_view.
        gManager.setGiftAnimView(mPresent.findViewById<GiftAnimView>(R.id.gift_view))
        mPresent.findViewById<Banner>(R.id.banner).setBannerStyle(0)


        giftDialog.setDismissListener(object : GiftDialog.OnDialogDismissListener {
            override fun onHeightMeasured(height: Int) {
                // Mode 0 applies while the gift dialog is open and mode 1 is restored in
                // onDismiss; the two calls must stay paired.
                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setDisplayMode(0)
                var location = IntArray(2)

                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).getLocationInWindow(location)
                val y =
                    if (BarUtils.isNavBarVisible(this@RoomActivity)) {
                        ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight()
                    } else {
                        ScreenUtils.getScreenHeight()
                    }
                // keep the tip above the gift dialog
                if (location[1] + mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredHeight> y - height) {
                    mPresent.findViewById<ImageView>(R.id.attention_tip_iv).y = (y - height - DensityUtil.dp2px(77f) - mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredHeight).toFloat()
                }
            }

            override fun onDismiss() {
                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setDisplayMode(1)

                // Once the dialog closes, the tip goes back to the top of the word list layout,
                // undoing any lift made in onHeightMeasured.
                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).y = mPresent.findViewById<RelativeLayout>(R.id.word_list_layout).y
            }
        })

        giftDialog.setLuckAnimCallback(object : GiftDialog.OnShowLuckAnim {
            override fun onLuckGiftSent(
                bean: DiamondsBean,
                gift: GiftItemBean,
                giftNumber: Int,
                otherId: String,
                otherName: String,
                userInfo: UserInfoModel
            ) {
                val giftAnimationModel = GiftAnimationModel().voiceMakeGiftAnimationModel(
                    bean.mutil, gift, otherId, giftNumber, otherName, userInfo
                )
                mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).setType(1)
                mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).setType(1)
                // Gifts with a zero amount produce no animation, and nothing is queued while
                // animationFactory is null.
                if (animationFactory != null && giftAnimationModel.giftAmount != 0)
                    animationFactory!!.onNewAnimaArrive(giftAnimationModel)
            }

            override fun showChestDialog(bean: OpenChestGiftBean) {
                object : Thread() {
                    override fun run() {
                        runOnUiThread {
                            // The dialog is created and shown on the UI thread. Each call replaces
                            // the reference held in openChestDialog.
                            openChestDialog = OpenChestDialog(this@RoomActivity, bean)
                            openChestDialog?.show()
                        }
                    }
                }.start()
            }
        })
        initGiftAnimation()
    }


    override fun loadMoreRoomList(page: Int) {
        // The saved list position is passed along with the page so the view model can keep its
        // place while loading more.
        roomVm.onStatusChanged(page, RoomListManager.getSavedPos())
    }

    private var followUserId = ""

    private var pageIndex = 1

    override fun observeLiveData() {
        PushUserManage.setPushListener(object : PushListener {
            override fun push(data: PushUserBean) {
                showVoiceInviteDialog(
                    data.uid,
                    data.nickname,
                    data.age,
                    data.demand,
                    data.auid
                )
            }
        })
        PushUserManage.setPushUserListener(object : PushUserListener {
            override fun push(data: PushAnchorUserBean) {
                showVoiceInviteUserDialog(
                    data.auid,
                    data.nickname,
                    data.avatar,
                    data.message,
                    data.uid
                )
            }
        })



        // Every observer is bound to this activity's lifecycle, so updates stop when it is
        // destroyed.
        roomVm.newMessageLiveData.observe(this, Observer { showMsgNotice(this, it) })

        roomVm.joinInChatLiveData.observe(this, Observer { handleRoomInfo(this, it) })

        roomVm.enterRoomLiveData.observe(this, Observer { onEnterRoomInfo(this, it) })
        roomVm.refreshRoomInfoLiveData.observe(this, Observer { onRoomInfoUpdated(this, it) })
        roomVm.consumerInfoLiveData.observe(this, Observer { onRoomUserInfo(this, it) })
        roomVm.houseOwnerInfoLiveData.observe(this, Observer { onUserInfo(this, it) })
        // The list must be an ArrayList at runtime; any other List type makes this cast throw.
        roomVm.pitInfoLiveData.observe(this, Observer { forwardGuardList(this, it as ArrayList<UserInfo>) })
        roomVm.roomListLiveData.observe(this, Observer { onRoomListLoaded(it) })
        roomVm.uidMapLiveData.observe(this, Observer { onMapReceived(this, it) })
        roomVm.joinMsgLiveData.observe(this, Observer { onActionMsg(this, it) })
        roomVm.msgHistoryLiveData.observe(this, Observer { onMsgHistoryLoaded(this, it) })
        roomVm.textStatusLiveData.observe(this, Observer { onTextStatus(this, it) })
        roomVm.joinRoomNeedPwdLiveData.observe(this, Observer { onRoomSession(this, it) })
        roomVm.redPacketBaseLiveData.observe(this, Observer { onRedPacketBase(this, it) })
        roomVm.liveFinishLiveData.observe(this, Observer { onLiveFinish(this, it) })
        roomVm.bannerLiveData.observe(this, Observer { onBannerList(this, it) })
        roomVm.followChatLiveData.observe(this, Observer { handleFollowResult(this, it) })
        roomVm.radioHourInfoLiveData.observe(this, Observer { showHourRank(this, it) })
        roomVm.appearLiveData.observe(this, Observer { showAppearToast(this, it) })
        roomVm.pkTeamInfoLiveData.observe(this, Observer { onPkInfoChanged(this, it) })
        channelVm.delayLiveData().observe(this, Observer { showDelay(this, it) })
        roomVm.micCountDownLiveData.observe(this, Observer { onMicListUpdated(this, it) })
        roomVm.heartBeatLiveData.observe(this, Observer { onHeartBeat(this, it) })
        roomVm.diversionSwitchLiveData.observe(this, Observer { updateDiversionState(this, it) })
    }

}
