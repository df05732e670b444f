package com.quararen.living

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.weigdt.WordListSelectedView
import com.quararen.base.weigdt.banner.Banner
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.quararen.living.view.TextBannerView
import com.galmeto.base.IgiftView
import com.galmeto.base.widget.AnimationFactory
import com.galmeto.base.widget.VoiceGiftShowView

/**
 * ARouter resolves this activity only by this exact path string, so callers must use it verbatim.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity  : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener,
    MicClickListener,                                       // 麦位点击
    C2CimMsgListener,                                       //聊天消息接收
    ShowUserCardListener,                                   //展示用户信息
    OnMusicIconListener,                                    //音乐图标监听
    ImConnectListener,
    RoomMsgCallback
{
    /**房间id*/
    private var roomId: Long = 0
    /**展示界面*/
    private lateinit var mPresent: ViewGroup
    /**礼物动画*/
    private var animationFactory: AnimationFactory? = null

    // Starts at 0 when the activity is created.
    private var unreadCount: Int = 0
    // Starts at 0 until a mic position is chosen.
    private var micIndex = 0
    //重试次数
    private var retryCount = 0
    // Starts at 0 when the activity is created.
    private var diversionState = 0
    // Page numbering here starts at 1, not 0.
    private var pageIndex = 1


    /** 展示二次弹框 */
    private val raiderAwardDialogFragment by lazy {
        // The dialog fragment is created on first access, and the same instance is returned on
        // every later use.
        RaiderAwardDialogFragment()
    }

    /**
     * 绑定视图以及点击事件
     */
    private fun bindViewListeners() {
        // mPresent is lateinit, so this must run only after it has been assigned. Otherwise the
        // first access throws UninitializedPropertyAccessException. Every id looked up below must
        // also exist under mPresent, since each result is used without a null check.
        val activity = this
        // getPkRank() may return null. The safe call then skips the click binding instead of
        // throwing.
        mPresent.findViewById<MicView>(R.id.mic_rv).getPkRank()?.setOnClickListener { view -> showHeartPkRank(activity, view) }
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).setOnClickListener { view -> onAuthClick(activity, view) }
        // The selection callback receives the selected index, which is passed straight to
        // refreshWordList.
        mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).setOnSeletedListener { index: Int -> refreshWordList(activity, index) }
        mPresent.findViewById<ImageView>(R.id.send_gift_btn).setOnClickListener { view -> onGiftClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).setOnClickListener { view -> onGiftClick2(activity, view) }
        mPresent.findViewById<ImageView>(R.id.music_iv).setOnClickListener { view -> onBannerClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_music_iv).setOnClickListener { view -> onTitleClick(activity, view) }
        // 设置麦位点击监听器
        mPresent.findViewById<MicView>(R.id.mic_rv).setMicClickListener(this)
        // 设置麦位点击监听器
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).setMicClickListener(this)
        mPresent.findViewById<ImageView>(R.id.station_mic_status).setOnClickListener { view -> onPkSettingClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.mic_status).setOnClickListener { view -> onPkSettingCancelClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.mic_go_btn).setOnClickListener { view -> handleTopClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.btnEggy).setOnClickListener { view -> onDialogClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.apply_list_btn).setOnClickListener { view -> onApplyListClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setOnClickListener { view -> onApplyMicClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.word_chat_btn).setOnClickListener { view -> onSendClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_word_chat_btn).setOnClickListener { view -> onInputClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.red_packet_btn).setOnClickListener { view -> onSendRedPacketClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_red_packet_btn).setOnClickListener { view -> openSendRedPacketPage(activity, view) }
        mPresent.findViewById<TextView>(R.id.new_msg_tv).setOnClickListener { view -> scrollToLatestMessage(activity, view) }
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).setOnClickListener { view -> onHeaderClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.more_btn).setOnClickListener { view -> onRecordClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_more_btn).setOnClickListener { view -> onReconnectClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.emoji_btn).setOnClickListener { view -> onEmojiClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.msg_btn).setOnClickListener { view -> onMsgChatClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_msg_btn).setOnClickListener { view -> showMsgChatList(activity, view) }
        mPresent.findViewById<ImageView>(R.id.label_iv).setOnClickListener { view -> onHouseOwnerRoleAssign(activity, view) }
        mPresent.findViewById<ImageView>(R.id.host_icon_iv).setOnClickListener { view -> onHouseOwnerRoleAssignRetry(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_close_btn).setOnClickListener { view -> onCloseClick(activity, view) }
        mPresent.findViewById<ImageButton>(R.id.ib_back_btn).setOnClickListener { view -> onExitClick(activity, view) }
        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).setOnClickListener { view -> openGuardPage(view) }
        // The banner listener hands over the clicked item itself rather than a view.
        mPresent.findViewById<Banner>(R.id.banner).setOnBannerListener { bean -> openBannerLink(activity, bean) }
        mPresent.findViewById<FrameLayout>(R.id.flTodayReword).setOnClickListener { view -> onFirstActionClick(activity, view) }
        mPresent.findViewById<TextView>(R.id.follow_btn).setOnClickListener { view -> onMenuClick(activity, view) }
        mPresent.findViewById<ImageButton>(R.id.chat_popularity_tv).setOnClickListener { view -> onRankClick(activity, view) }
        mPresent.findViewById<LinearLayout>(R.id.rank_ll).setOnClickListener { view -> onWeekRankClick(activity, view) }
        mPresent.findViewById<TextBannerView>(R.id.hour_rank_tv).setOnClickListener { view -> onMonthRankClick(activity, view) }
        mPresent.findViewById<FrameLayout>(R.id.guard_star_layout).setOnClickListener { view -> onGuardRankClick(activity, view) }
        mPresent.findViewById<TextView>(R.id.station_follow_btn).setOnClickListener { view -> onMenuClickAlt(activity, view) }
        mPresent.findViewById<TextView>(R.id.notice_tv).setOnClickListener { view -> onNoticeClick(activity, view) }
        mPresent.findViewById<TextView>(R.id.station_notice_tv).setOnClickListener { view -> onNoticeDialogClick(activity, view) }
        mPresent.findViewById<ImageButton>(R.id.share_btn).setOnClickListener { view -> onShareClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_share_btn).setOnClickListener { view -> onViewClicked(view) }
        mPresent.findViewById<ConstraintLayout>(R.id.user_list).setOnClickListener { view -> openRoomUsers(activity, view) }
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).setOnClickListener { view -> openRoomUsers2(activity, view) }
        mPresent.findViewById<ImageView>(R.id.iv_diversion).setOnClickListener { view -> toggleMic(activity, view) }
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right).setOnClickListener { view -> onRefreshClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left).setOnClickListener { view -> onBottomClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.iv_blind_box).setOnClickListener { view -> openBlindBoxGame(activity, view) }
        mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).setOnClickListener { view -> openPkPage(activity, view) }
    }

    /**
     * 初始化礼物动画
     */
    private fun initGiftAnimation() {
        // The list order is giftShowB first, then giftShowA. AnimationFactory receives the views
        // in exactly this order, so swapping the two adds changes the order it sees.
        val iGiftViews: MutableList<IgiftView> = ArrayList()
        iGiftViews.add(mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB))
        iGiftViews.add(mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA))
        val activity = this
        // Each gift view gets its own on500AnimaListener. giftShowA routes to handleGiftAnimation,
        // while giftShowB routes to showGiftSwitchTip.
        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).on500AnimaListener = { point, model -> handleGiftAnimation(activity, point, model) }
        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).on500AnimaListener = { point, model -> showGiftSwitchTip(activity, point, model) }
        // The factory is built after both listeners are set and holds the same view instances that
        // were just configured. Calling this again replaces the previous factory.
        animationFactory = AnimationFactory(iGiftViews)
    }

}
