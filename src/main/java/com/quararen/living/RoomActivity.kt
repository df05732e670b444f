/*
 * Drives the audio room screen. initViewData inflates one content view (mPresent), wires its
 * clicks, and registers this activity with the IM and room listener managers. observeLiveData then
 * routes the view models' LiveData, the IM action messages and the C2C messages into handlers that
 * rewrite parts of that view. Room type 2 uses the station layout and MicForStationView, and every
 * other room type uses the common layout and MicView, so most handlers branch on
 * AudioRoomManager.roomSession?.roomType. Shared state sits partly in the AudioRoomManager
 * singleton (mic position, chat mode, role, follow flag) and partly in fields here, such as the
 * red packet queue, the word-list unread marker and the diversion state. Timers and listeners set
 * up here are torn down in releaseResources, which finish() runs after super.finish().
 */
package com.quararen.living

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.asbroom.audiolive.isCloseVoice
import com.fenrinor.vmannotation.vm
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.config.guardRankType
import com.quararen.base.config.roomRankType
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.RoomNoticePopupWindow
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.dialog.ShareFragmentDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.widget.AnimationFactory
import kotlinx.coroutines.Job
import android.graphics.Color
import android.graphics.Paint
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.WebTransportModel
import com.quararen.base.weigdt.WaveView
import com.galmeto.base.env.WebUrlConfig
import org.libpag.PAGFile
import org.libpag.PAGView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.quararen.base.weigdt.WordListSelectedView
import com.quararen.base.weigdt.banner.Banner
import com.quararen.living.view.TextBannerView
import com.galmeto.base.IgiftView
import com.galmeto.base.widget.VoiceGiftShowView
import android.Manifest
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.RoomListManager
import com.quararen.base.weigdt.itemDecoration.ShadeItemDecoration
import com.quararen.living.dialog.ApplyListDialog
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.fenrinor.asbroom.FollowUserBean
import com.fenrinor.asbroom.RoomFollowPath
import com.fenrinor.asbroom.RoomSession
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.im.MsgBean
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.BarrageView
import com.quararen.gift.GiftManager
import com.quararen.gift.view.GiftAnimView
import com.quararen.json.JsonUtil
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.music.MusicManager
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.PushListener
import com.galmeto.base.PushUserListener
import com.galmeto.base.PushUserManage
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.PushAnchorUserBean
import com.galmeto.base.bean.PushUserBean
import com.galmeto.base.bean.user.UserInfoModel
import com.scwang.smartrefresh.layout.util.DensityUtil
import android.app.Activity
import android.content.Intent
import android.text.Html
import androidx.lifecycle.Lifecycle
import com.imuxuan.floatingview.FloatingView
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.config.DataConfig
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.TimeUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.callback.RoomDialogManager
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.view.ChatHtmlGameView
import java.util.Date
import com.fenrinor.asbroom.PkType
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.c2cmsg.MsgChatListDialog
import com.quararen.living.dialog.ChattingMoreOperateNewDialog
import com.quararen.living.dialog.ClearMikeDialog
import com.quararen.living.dialog.MicTimerDialog
import com.quararen.living.dialog.PrivilegeDialog
import com.quararen.living.dialog.VoiceSettingDialog
import com.galmeto.base.dialog.GoddessRewardDialog
import com.tencent.imsdk.v2.V2TIMMessage
import kotlin.LazyThreadSafetyMode
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.quararen.base.been.im.Msg
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.living.dialog.OperateMusicDialog
import com.quararen.living.dialog.RedPacketDialog
import com.quararen.living.dialog.RedPacketListDialog
import com.quararen.prouter.PRouter
import com.galmeto.base.utils.numberFormat
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.utils.StringUtil
import com.quararen.living.view.BaseMicView
import com.galmeto.base.bean.H5GameBean
import java.io.File
import java.util.ArrayList
import com.quararen.base.been.FollowBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.emoji.EmojiDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.living.dialog.RechargeDialog
import com.quararen.living.pk.PkManager
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.been.room.TextStatusBean
import com.quararen.base.utils.ToastUtil
import com.quararen.living.dialog.LiveFinishDialog
import com.galmeto.base.utils.Utility
import android.graphics.PointF
import com.quararen.base.TipHelper
import com.quararen.base.been.room.FollowResultBean
import com.quararen.ut.SpUtil
import android.util.Log
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.quararen.base.been.HeartBeatBean
import com.quararen.base.been.PkInfo
import com.quararen.base.been.room.AppearBean
import com.quararen.base.been.room.RadioHourInfoBean
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.view.MyMarqueeTextView
import com.quararen.base.been.DiversionSwitchModel
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.living.dialog.GoldEggNewDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.base.config.currentRoomId
import com.quararen.living.callback.MicNumberManager
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment
import android.os.Handler
import androidx.fragment.app.DialogFragment
import com.fenrinor.happy_dialog.BaseDialogFragment
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.weigdt.HotAirBalloonView
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.pk.PkOvertimeSureDialog
import com.galmeto.base.env.SvgaUrlConfig
import kotlinx.coroutines.GlobalScope
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import org.jetbrains.anko.backgroundResource
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.galmeto.base.dialog.VoiceInviteDialog
import com.galmeto.base.dialog.VoiceInviteUserDialog
import android.annotation.SuppressLint
import android.text.Spanned
import com.quararen.base.been.BannerBean
import com.quararen.base.weigdt.NobleEntryEffectsView
import com.quararen.base.commonbz.ReportDialog
import com.quararen.living.dialog.MicOperateDialog
import com.quararen.living.dialog.PasswordDialog
import com.galmeto.base.dialog.CommDialog
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.im.been.C2CMsg
import org.json.JSONObject

/**
 * 声音直播间页面
 *
 * This is the audio room screen, reached through its ARouter path. It handles PK, red packet,
 * banner and user callbacks for the room.
 * Other screens reach this activity by this exact path string, so changing it breaks navigation to
 * it; ARouter resolves this activity only by this exact path string, so callers must use it verbatim.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {


    var roomId = 0L

    /** The serial_number of the last mic charm snapshot applied. */
    private var mikeSerial = 0L


    /**
     * Countdown for the head of the red packet queue. startRedPacketTimer replaces it after
     * cancelling the old one, and initRoomSessionView, onCloseRoom and releaseResources cancel it,
     * so no more than one red packet countdown is held in this field.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Countdown that hides the first-recharge entry icon when it ends. onEnterRoom cancels any
     * previous one before it starts a new one, so a second enter-room response resets the deadline
     * rather than adding a second timer.
     */
    private var firstRechargeTimer: CountDownTimer? = null

    /**
     * Countdown for the hall PK panel, managed only by updatePkInfo. For statuses 1 and 2 it
     * drives the remaining-time text and layout, and for status 3 it hides the panel when it ends.
     * updatePkInfo cancels it and runs its onFinish before it installs a replacement.
     */
    private var pkTimer: CountDownTimer? = null

    /**
     * Seconds exposed through getMicTimeoutSeconds. It starts at 60, and refreshRoomInfo
     * overwrites it with host_info.stay_time whenever a station room's info is bound.
     */
    private var countdownSeconds = 60


    /**
     * 视图相关
     */
    lateinit var mPresent: ViewGroup
    /**
     * Read-only alias for mPresent. It shares the lateinit rule, so any read before initViewData
     * inflates the layout throws UninitializedPropertyAccessException.
     */
    private val presentView: ViewGroup get() = mPresent


    /**
     * Layout manager of the word list, built in initWordList. scrollToPositionWithOffset(last, 0)
     * is called on it after scrollToPosition, so that the last message's top sits at the list's
     * top edge with no offset.
     */
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger


    /**
     * True while no red packet countdown is running. startRedPacketTimer sets it to false, and it
     * goes back to true when the queue empties or the base data has no packets. A RED_PACKET_MSG
     * only starts a timer while this is true, so a packet that arrives during a countdown is
     * queued without restarting that countdown.
     */
    private var autoScroll = true


    /**
     * Host info from the last joinInChat result, set in handleRoomInfo. It is passed as the
     * "hostInfo" parcel to the create-room route, and onUserJoined adds its online_int to the
     * local online count, treating null as 0.
     */
    private var hostInfo: JoinChatBean.HostInfoBean? = null


    /**
     * Last red packet base data from roomVm. It is sent as the "data" parcel to the
     * send-red-packet route and stays null until onRedPacketBase first runs, in which case the
     * route receives null.
     */
    private var redPacketBean: RedPacketBaseBean? = null

    /**
     * Queue of live red packets in arrival order. Index 0 is the one being counted down, and its
     * expired_at (seconds) sets the timer length. onRedPacketBase replaces the contents,
     * RED_PACKET_MSG appends, and the timer's onFinish removes the head.
     */
    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()

    /**
     * Kiss data from the enter-room response, assigned in onEnterRoom. showGiftDialog,
     * updateGiftDialog and the user card's more-click read it, so they throw until the first
     * enter-room response has arrived.
     */
    private lateinit var kissBean: EnterRoomBean.KissBean


    private var hostInfoBean: JoinChatBean.HostInfoBean? = null


    /**
     * view model相关
     */
    @vm
    lateinit var userVm: UserVm

    /**
     * Text input sheet, created on first use. onTextStatus shows it only when the user is not
     * muted, and CLOSE_CHAT dismisses it if it is showing.
     */
    private val inputDialog by lazy { InputDialog() }

    /**
     * One GiftDialog reused for the activity's lifetime. initViewData attaches its dismiss and
     * luck-animation listeners, and releaseGiftDialog detaches the dismiss and gift listeners.
     */
    private val giftDialog by lazy { GiftDialog() }

    private val emojiDialog by lazy { EmojiDialog() }

    /**
     * The chest result dialog most recently shown. Each opened chest creates and shows a new
     * OpenChestDialog and overwrites this reference.
     */
    var openChestDialog: OpenChestDialog? = null


    /**
     * Recharge gift-pack sheet, shown by showRechargeDialogIfNeeded no more than once per calendar
     * day as tracked through DataConfig.
     */
    private val rechargeDialog by lazy { RechargeDialog() }


    /**
     * Message filter tab picked in WordListSelectedView, starting at 1. Every refilter of the word
     * list (tab change, new message tip) passes it to wordListAdapter.filterMessagesByType.
     */
    private var pageIndex = 1


    /**
     * Uid from the "userId" intent extra. updateHostInfo compares it with the host uid to show a
     * one-time guide, and updateMicList hands it to MicView. Both then clear it to an empty
     * string, so the guide is triggered once per entry.
     */
    private var followUserId = ""


    /**
     * Owns the message list (messages) that wordListAdapter is seeded from. It is attached in
     * initViewData and cleared in releaseResources.
     */
    @vm
    lateinit var channelVm: ChannelVm


    /**
     * Source of nearly every LiveData observed in observeLiveData and target of the mic, PK,
     * follow and chat requests made from this screen.
     */
    @vm
    lateinit var roomVm: RoomVm

    /**
     * Adapter of the contributor header row. Its backing list is guardHeaders, which
     * refreshRoomInfo rebuilds before calling notifyDataSetChanged.
     */
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter

    private lateinit var wordListAdapter: WordListAdapter


    /**
     * The first onResume after creation skips roomVm.updateRoomInfo and only clears this flag.
     * Every later onResume, for example after returning from another screen, refreshes the room
     * info.
     */
    private var firstResume = true

    /**
     * PK controller created on first use with synchronised lazy init. initViewData binds it to
     * mPresent, and the PK action messages and pkTeamInfo updates drive it.
     */
    private val pkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PkManager() }

    /**
     * Replaced by a new dialog on every onShowUserCard. It is lateinit, so it holds nothing until
     * the first user card is opened.
     */
    private lateinit var personUserCardDialog: PersonUserCardDialog

    /**
     * Rank dialog most recently shown. Each rank click builds a new instance and overwrites this
     * field.
     */
    private var roomRankDialog: RoomRankDialog? = null

    /**
     * Heart PK rank dialog, created on first request and reused afterwards.
     */
    private var heartPkRankDialog: HeartPkRankDialog? = null

    /**
     * PK settings dialog, created once on first use with its close, start and punish callbacks
     * attached. Later opens reuse the same instance and callbacks.
     */
    private var pkSettingDialog: PkSettingDialog? = null

    /**
     * Collection dialog requested by the HTML game's eggyCollection callback. It is created lazily
     * there, and getEggyCollectionDialog hands it to outside callers, returning null until the
     * first request.
     */
    private var eggyCollectionDialog : EggyCollectionDialog? = null

    /**
     * Bottom web sheet reused by showWebDialog2 for every bottom-sheet web page opened from this
     * room.
     */
    private var webBottomFragmentDialog:WebBottomFragmentDialog2? = null

    /**
     * Centre web dialog reused by showWebDialog.
     */
    private var webCenterDialog:WebCenterFragmentDialog? = null


    /**
     * Queue for the combo gift banners in giftShowA and giftShowB. It is built in
     * initGiftAnimation and set back to null in releaseResources, so callers check it for null
     * before they enqueue.
     */
    private var animationFactory: AnimationFactory? = null

    /**
     * Backing list of guardHeaderAdapter. It is created empty in initGuardHeaders and rebuilt in
     * refreshRoomInfo, with slot 0 always present.
     */
    private lateinit var guardHeaders: ArrayList<UserInfo>

    /**
     * Current MicView seat list, copied in updateGiftDialog and read when the gift dialog shows
     * its enter-room effect. It is lateinit, so it stays unset until the first mic update.
     */
    private lateinit var micUserInfos: List<UserInfo>

    /**
     * Coroutine that updates the live-time text once a second. startRoomTimer cancels the previous
     * one before launching.
     */
    private var job: Job? = null


    /**
     * Guard count shown as "N人守护". refreshRoomInfo loads it from host_info.guard_num, and a
     * SPECIAL_MSG whose content is the guard notice adds one.
     */
    private var unreadCount = 0

    /**
     * Highest PK serial_number applied from ROOM_PK_RANK_CHANGE. A message whose serial is not
     * greater is dropped: with 7 stored, a late 6 is ignored and an 8 is applied.
     */
    private var lastTime = 0L


    /**
     * Parent passed to getCoverLayout. showLoading toggles its visibility, and it stays null, with
     * showLoading doing nothing, until the base class asks for the cover.
     */
    private var coverParent: ViewGroup? = null


    /**
     * Award dialog created on first use. showRaiderAward shows it unless it is already added.
     */
    private val raiderAwardDialogFragment: RaiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    /**
     * Mic heartbeat loop. startHeartbeat cancels the previous one before starting again.
     */
    private var heartbeatJob: Job? = null


    override var roleType: RoleType = RoleType.type_room_visitor

    /**
     * The base class reads the room list from the RoomListManager singleton, and the setter
     * discards assignments, so every read returns the shared list.
     */
    override var roomSessions: List<ChatRoomInfo>
        get() = RoomListManager.roomList
        set(value) {
        }

    /**
     * The base class's content view is always mPresent, and assignments are ignored. Reading it
     * before initViewData inflates mPresent throws.
     */
    override var mRoomContentView: ViewGroup
        get() = mPresent
        set(value) {
        }

    /**
     * Word-list position where unread messages begin, or 0 when none is tracked.
     * isWordListAtBottom records the last index the first time a message arrives while the list is
     * scrolled up, and the scroll listener clears it through setMicPosition once that position
     * becomes visible.
     */
    private var micIndex = 0

    /**
     * Recomputes the mic buttons from AudioRoomManager's room type, host flag, mic position, chat
     * mode and mic-enable state. Callers must update those values first. For example, UP_TO_MIC
     * handling and applyRoomUserInfo set the mic position before they call this.
     */
    private fun refreshMicButtons() {
        // 房间类型 2 为电台房
        val sessionMode = AudioRoomManager.roomSession?.roomType == 2
        // Station rooms show the up/down button when the station seat list is non-empty or the
        // user is the host. Only non-hosts get the up or down icon, chosen by whether their mic
        // position is 0.
        if (sessionMode) {
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).visibility =
                if (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size > 0 || AudioRoomManager.isRoomHost()) View.VISIBLE else View.GONE
            if (!AudioRoomManager.isRoomHost()) {
                if (AudioRoomManager.getMicPosition() != 0) {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                        .setImageResource(R.drawable.chatting_radio_down_from_mic)
                } else {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                        .setImageResource(R.drawable.chatting_radio_up_to_mic)
                }
            }
        } else {
            // In other rooms, a user who is not seated and not the host loses the mic-status and
            // emoji buttons, and the go button icon depends on chat mode. Mode 0 shows the up
            // icon, mode 1 shows the up icon for non-visitors and the wait icon for visitors, and
            // any other mode leaves the icon unchanged.
            if (AudioRoomManager.getMicPosition() == 0 && !AudioRoomManager.isRoomHost()) {
                mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.GONE
                mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.GONE
                when (AudioRoomManager.chatMode) {
                    0 -> {
                        mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                            .setImageResource(R.drawable.chatting_mic_up)
                    }

                    1 -> {
                        if (AudioRoomManager.roleType != RoleType.type_room_visitor) {
                            mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                                .setImageResource(R.drawable.chatting_mic_up)
                        } else {
                            mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                                .setImageResource(R.drawable.chatting_mic_wait)
                        }
                    }

                }
            } else {
                // Seated users and the host see the down icon plus the mic-status and emoji
                // buttons. The status icon reflects AudioRoomManager.isMicEnable at the moment of
                // the call.
                mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                    .setImageResource(R.drawable.chatting_mic_down)
                mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.VISIBLE

                if (AudioRoomManager.isMicEnable()) {
                    mPresent.findViewById<ImageView>(R.id.mic_status)
                        .setImageResource(R.drawable.chatting_open_mic)
                } else {
                    mPresent.findViewById<ImageView>(R.id.mic_status)
                        .setImageResource(R.drawable.chatting_close_mic)
                }
            }
        }
    }


    /**
     * Shows the badge for pending mic applications when APPLY_MIC arrives. In station rooms the
     * host sees station_apply_notice, a non-host manager sees station_setting_notice, and everyone
     * else sees nothing. In other rooms apply_notice is shown to every role. Each badge is hidden
     * again when the matching apply list is opened.
     */
    private fun showApplyNotice() {
        val sessionStation = AudioRoomManager.roomSession?.roomType == 2
        if (sessionStation) {
            //设置申请上麦的
            if (AudioRoomManager.isRoomHost()) {
                mPresent.findViewById<TextView>(R.id.station_apply_notice).visibility =
                    View.VISIBLE
            } else {
                if (AudioRoomManager.isRoomManager()) {
                    mPresent.findViewById<TextView>(R.id.station_setting_notice).visibility =
                        View.VISIBLE
                }
            }
        } else {
            mPresent.findViewById<TextView>(R.id.apply_notice).visibility = View.VISIBLE
        }
    }


    /**
     * Called after every change to the mic seat list (handleMicMessage, updateMicList,
     * onHeartBeat), so the gift dialog's list of recipients follows the seats.
     */
    private fun updateGiftDialog() {
        // The mic list is refreshed even when the dialog is hidden, so it is current the next time
        // the dialog opens. If the dialog is visible, hostUserInfo and kissBean must already be
        // initialised.
        micUserInfos = mPresent.findViewById<MicView>(R.id.mic_rv).micList
        if (giftDialog.isVisible) {
            giftDialog.showEnterRoomEffect(hostUserInfo, micUserInfos, kissBean)
        }
    }


    /**
     * Messages that arrived while the word list was not at the bottom. The tip shows "N条新消息" and
     * switches to "99+条新消息" once the count reaches 99. It resets when a message arrives at the
     * bottom or when the list is scrolled to the unread marker.
     */
    private var retryCount = 0


    /**
     * Runs after every message added through addActionMsg. At the bottom, it hides the tip and
     * scrolls to the newest item. Otherwise it raises the counter, so three messages arriving
     * while scrolled up show "3条新消息". Both paths refilter by pageIndex so the visible tab includes
     * the new message.
     */
    private fun showNewMessageTip() {
        val canTipShow = isWordListAtBottom()
        if (canTipShow) {
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
            retryCount = 0
            wordListAdapter.filterMessagesByType(pageIndex)
            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                .scrollToPosition(wordListAdapter.itemCount - 1)
            layoutManager.scrollToPositionWithOffset(
                wordListAdapter.itemCount - 1,
                0
            )
        } else {
            retryCount++
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.new_msg_tv).text =
                if (retryCount >= 99) "99+条新消息" else "${retryCount}条新消息"
            wordListAdapter.filterMessagesByType(pageIndex)
        }
    }

    /**
     * Values come from the server's is_diversion or from a DIVERSION_STATE C2C message.
     * updateDiversionView also handles -1, which hides the diversion entry, and toggleMic only
     * acts on 0 and 1.
     */
    private var diversionState: Int = 0 // 0 未接单，1接单


    /**
     * Shows the host's user card from the station label. It first sets user_role to 2 on the
     * object held by houseOwnerInfoLiveData, so every later reader of that value sees role 2. The
     * !! throws if the host info has not loaded yet.
     */
    private fun onHouseOwnerRoleAssign(lifecycleOwner: RoomActivity, context: View) {
        roomVm.houseOwnerInfoLiveData.value?.user_role = 2
        onShowUserCard(roomVm.houseOwnerInfoLiveData.value!!)
    }


    /**
     * Same steps as onHouseOwnerRoleAssign, bound to the common layout's host avatar.
     */
    private fun onHouseOwnerRoleAssignRetry(lifecycleOwner: RoomActivity, context: View) {
        roomVm.houseOwnerInfoLiveData.value?.user_role = 2
        onShowUserCard(roomVm.houseOwnerInfoLiveData.value!!)
    }


    /**
     * Station close button. It goes through onBackPressed, so a live session is minimised to the
     * floating window rather than left.
     */
    private fun onCloseClick(lifecycleOwner: RoomActivity, context: View) {
        lifecycleOwner.onBackPressed()
    }


    /**
     * Back button of the common layout, handled the same way as the station close button.
     */
    private fun onExitClick(lifecycleOwner: RoomActivity, context: View) {
        lifecycleOwner.onBackPressed()
    }


    private fun onFirstActionClick(lifecycleOwner: RoomActivity, context: View) {
        lifecycleOwner.showGoddessRewardDialog()
    }


    private fun onMenuClick(lifecycleOwner: RoomActivity, context: View) {
        lifecycleOwner.followChat()
    }


    /**
     * Opens the room's overall rank with a fresh RoomRankDialog each time, replacing
     * roomRankDialog.
     */
    private fun onRankClick(lifecycleOwner: RoomActivity, context: View) {
        roomRankDialog = RoomRankDialog()
        roomRankDialog?.show(supportFragmentManager)
    }


    /**
     * Rank dialog for roomRankType() with the second argument 1. onMonthRankClick passes 2 and
     * onGuardRankClick passes guardRankType() with 1.
     */
    private fun onWeekRankClick(lifecycleOwner: RoomActivity, context: View) {
        roomRankDialog = RoomRankDialog.newInstance(roomRankType(), 1)
        roomRankDialog?.show(supportFragmentManager)
    }


    private fun onMonthRankClick(lifecycleOwner: RoomActivity, context: View) {
        roomRankDialog = RoomRankDialog.newInstance(roomRankType(), 2)
        roomRankDialog?.show(supportFragmentManager)
    }


    private fun onGuardRankClick(lifecycleOwner: RoomActivity, context: View) {
        roomRankDialog = RoomRankDialog.newInstance(guardRankType(), 1)
        roomRankDialog?.show(supportFragmentManager)
    }


    private fun onMenuClickAlt(lifecycleOwner: RoomActivity, view: View) {
        lifecycleOwner.followChat()
    }


    /**
     * Shows the notice popup anchored to notice_tv with the host's note. It does nothing without a
     * session and throws ClassCastException if the session is not a ChatRoomInfo.
     */
    private fun onNoticeClick(lifecycleOwner: RoomActivity, view: View) {
        if (AudioRoomManager.roomSession != null) {
            RoomNoticePopupWindow(
                lifecycleOwner,
                lifecycleOwner.mPresent.findViewById<TextView>(R.id.notice_tv),
                (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note
            )
        }
    }


    /**
     * Station rooms show the full notice in a confirm dialog rather than a popup. The cast
     * requires an active ChatRoomInfo session, so a null session throws here.
     */
    private fun onNoticeDialogClick(lifecycleOwner: RoomActivity, context: View) {
        // 公告详情弹窗
        CommonDialogBuild()
            .setTitle("公告")
            .setContent(((AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note))
            .setContext(lifecycleOwner)
            .setCancelText("取消")
            .setCancelable(true)
            .setConfirmText("确定")
            .build().show()
    }


    private fun onShareClick(lifecycleOwner: RoomActivity, context: View) {
        // 分享点击
        val shareDialogFragment = ShareFragmentDialog()
        // hostUserInfo must be initialised before sharing, or the lateinit access throws.
        shareDialogFragment.setUserInfo(hostUserInfo)
        shareDialogFragment.show(lifecycleOwner.supportFragmentManager)
    }


    private var timestamp = 0L

    private var position = 0

    private var count = 0

    private var type = 0


    /**
     * Observer of pitInfoLiveData. It forwards the mic seat list to updateUserList, which picks
     * the station or common seat view.
     */
    private fun onGuardHeadersChanged(list: ArrayList<UserInfo>) {
        updateUserList(list)
    }


    /**
     * Binds an empty list to the contributor row. Any item click opens the current room's rank
     * with argument 1. A one-row horizontal GridLayoutManager lays the headers out in a single
     * horizontal line.
     */
    private fun initGuardHeaders() {
        guardHeaders = arrayListOf()
        guardHeaderAdapter = GuardHeaderAdapter(guardHeaders)
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).adapter = guardHeaderAdapter
        guardHeaderAdapter.setOnItemClickListener { adapter, view, position ->
            onRankClick(adapter, view, position)
        }
        val llm = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        mPresent.findViewById<RecyclerView>(R.id.rv_contribute_users).layoutManager = llm
    }



    /**
     * Prepares both host speaking indicators: the PAG animation from the assets for the common
     * layout and the WaveView for station rooms. updateSpeakingState later starts and stops them.
     */
    private fun initMicWaves() {
        mPresent.findViewById<PAGView>(R.id.mic_water).setComposition(PAGFile.Load(resources.assets, "soudxing.pag"))
        // 扩散波纹
        mPresent.findViewById<WaveView>(R.id.station_mic_water).apply {
            // Wave settings: duration 1000 and speed 250 as WaveView takes them, a filled
            // light-blue circle, a decelerating interpolator, and waves starting at radius 5.
            duration = 1000
            speed = 250
            color = Color.rgb(62, 196, 255)
            style = Paint.Style.FILL
            interpolator = LinearOutSlowInInterpolator()
            initialRadius = 5F
        }
    }


    /**
     * 显示心动pk排行
     */
    private fun showHeartPkRank(view: View) {
        // The dialog is created once and reused. The isAdded check keeps a second click from
        // adding the same fragment again while it is still attached.
        if (heartPkRankDialog == null) {
            heartPkRankDialog = HeartPkRankDialog()
        }
        heartPkRankDialog?.let {
            if (!it.isAdded) it.show(supportFragmentManager)
        }
    }


    /**
     * 打开pk页面
     */
    private fun openPkPage(view: View) {


        // Opens the PK page from WebUrlConfig.roomPkUrl in the bottom web sheet, tagged with the
        // host uid. Nothing opens when that URL is empty.
        val webBean = WebTransportModel().apply {
            this.url = WebUrlConfig.roomPkUrl
            title = "pk"
            agentId = AudioRoomManager.roomSession?.hostUid
        }

        if (webBean.url.isNotEmpty()) {
            showWebDialog2(webBean)
        }

    }


    /**
     * 绑定视图以及点击事件
     */
    private fun bindViewListeners() {
        // Binds every click in mPresent once, after initViewData has inflated it. The activity is
        // captured as `activity` so the companion handlers, which take the activity as a
        // parameter, can reach its private members.
        val activity = this
        // getPkRank() may return null, in which case the safe call leaves no listener and the PK
        // rank button does nothing.
        mPresent.findViewById<MicView>(R.id.mic_rv).getPkRank()?.setOnClickListener { view -> showHeartPkRank(view) }
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).setOnClickListener { openIdentityAuth() }
        mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).setOnSeletedListener { index: Int -> refreshWordList(index) }
        mPresent.findViewById<ImageView>(R.id.send_gift_btn).setOnClickListener { showGiftDialog() }
        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).setOnClickListener { view -> onGiftClick2(view) }
        mPresent.findViewById<ImageView>(R.id.music_iv).setOnClickListener { view -> showOperateMusicDialog(view) }
        mPresent.findViewById<ImageView>(R.id.station_music_iv).setOnClickListener { showMusicDialog() }
        // 设置麦位点击监听器
        mPresent.findViewById<MicView>(R.id.mic_rv).setMicClickListener(this)
        // 设置麦位点击监听器
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).setMicClickListener(this)
        // Both mic-status buttons, station and common, end in roomVm.openMic through two companion
        // functions that behave the same.
        mPresent.findViewById<ImageView>(R.id.station_mic_status).setOnClickListener { view -> onPkSettingClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.mic_status).setOnClickListener { view -> onPkSettingCancelClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.mic_go_btn).setOnClickListener { view -> handleTopClick(activity, view) }
        // The eggy button loads the egg game into htmlGameView through initHtmlGame each time it
        // is tapped.
        mPresent.findViewById<ImageView>(R.id.btnEggy).setOnClickListener { view -> onDialogClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.apply_list_btn).setOnClickListener { view -> onApplyListClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).setOnClickListener { view -> onApplyMicClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.word_chat_btn).setOnClickListener { view -> onSendClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_word_chat_btn).setOnClickListener { view -> onInputClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.red_packet_btn).setOnClickListener { view -> onSendRedPacketClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_red_packet_btn).setOnClickListener { openSendRedPacket() }
        mPresent.findViewById<TextView>(R.id.new_msg_tv).setOnClickListener { view -> scrollToLatestMessage(activity, view) }
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).setOnClickListener { view -> onHeaderClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.more_btn).setOnClickListener { view -> onRecordClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_more_btn).setOnClickListener { showChattingMoreOperateDialog() }
        mPresent.findViewById<ImageView>(R.id.emoji_btn).setOnClickListener { showEmojiDialog() }
        mPresent.findViewById<ImageView>(R.id.msg_btn).setOnClickListener { view -> onMsgChatClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_msg_btn).setOnClickListener { showMsgChatListDialog() }
        mPresent.findViewById<ImageView>(R.id.label_iv).setOnClickListener { view -> onHouseOwnerRoleAssign(activity, view) }
        mPresent.findViewById<ImageView>(R.id.host_icon_iv).setOnClickListener { view -> onHouseOwnerRoleAssignRetry(activity, view) }
        mPresent.findViewById<ImageView>(R.id.station_close_btn).setOnClickListener { view -> onCloseClick(activity, view) }
        mPresent.findViewById<ImageButton>(R.id.ib_back_btn).setOnClickListener { view -> onExitClick(activity, view) }
        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).setOnClickListener { view -> openGuardPage(view) }
        // Banner items open their href in the bottom web sheet, after a double-click guard.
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
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).setOnClickListener { view -> openRoomUsers2(view) }
        // Diversion controls: the switch asks the server for the opposite order state, the right
        // arrow plays the expand animation and the left arrow plays the collapse animation.
        mPresent.findViewById<ImageView>(R.id.iv_diversion).setOnClickListener { view -> toggleMic(activity, view) }
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right).setOnClickListener { view -> onRefreshClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left).setOnClickListener { view -> onBottomClick(activity, view) }
        mPresent.findViewById<ImageView>(R.id.iv_blind_box).setOnClickListener { openBlindBoxGame() }
        mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).setOnClickListener { view -> openPkPage(view) }
    }


    /**
     * 初始化礼物动画
     */
    private fun initGiftAnimation() {
        // Builds the combo banner queue from the two show views, adding B first and then A. The
        // order of this list is what AnimationFactory receives.
        val iGiftViews: MutableList<IgiftView> = ArrayList()
        iGiftViews.add(mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB))
        iGiftViews.add(mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA))
        val activity = this
        // Each show view reports a 500 point to a different handler: A shows a tip through
        // handleGiftAnimation and B vibrates through onGiftShow. Both act only on the current
        // user's own gifts while giftShowA is in type 1.
        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).on500AnimaListener = { point, model -> handleGiftAnimation(activity, point, model) }
        mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).on500AnimaListener = { point, model -> onGiftShow(point, model) }
        animationFactory = AnimationFactory(iGiftViews)
    }


    /**
     * Sets up the chat list. The adapter is seeded from channelVm.messages, so history already
     * held by the view model shows at once.
     */
    private fun initWordList() {
        wordListAdapter = WordListAdapter(this, this)
        wordListAdapter.replaceMessages(channelVm.messages)
        wordListAdapter.setRadioAttentionClickListener(object : WordListAdapter.OnRadioAttentionClickListener {
            // Attention prompt click: follows the room, then deletes the prompt from
            // channelVm.messages by adapter position and refreshes the whole list. Adapter
            // positions must therefore match the indices of channelVm.messages.
            override fun onAttentionClick(position: Int) {
                followChat()
                channelVm.messages.removeAt(position)
                wordListAdapter.notifyDataSetChanged()
            }

        })
        wordListAdapter.setJoinGuardClickListener(WordListGuardClickListener())

        layoutManager = ScrollSpeedLinearLayoutManger(this).apply {
            initScrollSpeed()
        }
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager = layoutManager
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).adapter = wordListAdapter

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).addItemDecoration(ShadeItemDecoration())
        // Forwards the list's transition start and end to the tab selector so both animate
        // together.
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).setOnTransListener(object :ChatLineRecyclerView.OnTransListener{
            override fun onTransStart() {
                mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).startTrans()
            }

            override fun onTransEnd() {
                mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).endTrans()
            }

        })

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A micIndex of 0 means no unread position is tracked, so the check is skipped.
                if (micIndex != 0) {
                    val firstVisibleItem =
                        (recyclerView.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                    // This is the last visible position, despite the variable name. Once the list
                    // is scrolled down to micIndex, the new-message tip is hidden and the mic and
                    // seat positions are reset to 0.
                    if (firstVisibleItem >= micIndex) {
                        setMicPosition(this@RoomActivity, 0)
                        retryCount = 0
                        mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
                    }
                }
            }
        })

    }



    /**
     * Keeps the parent so showLoading can toggle it, and returns a fresh loading view inflated
     * without a root.
     */
    override fun getCoverLayout(parent: ViewGroup?): View? {
        coverParent = parent
        return View.inflate(this, R.layout.chatting_loading_view, null)
    }

    /**
     * Requests RECORD_AUDIO each time room info arrives (handleRoomInfo). A denial only shows a
     * toast, and the room keeps working without the microphone.
     */
    private fun requestPermissions() {
        PermissionHelper(this).request(listOf(Manifest.permission.RECORD_AUDIO).listIterator(), object : PermissionCallback {
            override fun onGranted() {
            }

            override fun onDenied(permission: String?, tips: String?) {
                Toast.makeText(this@RoomActivity, "麦克风权限申请失败，您将无法使用麦克风", Toast.LENGTH_SHORT).show()
            }
        })
    }



    /**
     * Shows the award dialog unless it is already added, so repeated calls never add it twice.
     */
    private fun showRaiderAward() {
        if (!raiderAwardDialogFragment.isAdded) {
            raiderAwardDialogFragment.show(supportFragmentManager)
        }
    }


    // Sends a mic heartbeat every 10 seconds
    private fun startHeartbeat() {
        // The previous loop is cancelled first, so repeated room info (handleRoomInfo runs per
        // room) never stacks heartbeats. repeat(Int.MAX_VALUE) keeps it going until cancellation
        // or the end of lifecycleScope.
        heartbeatJob?.cancel()
        heartbeatJob = lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                roomVm.loadMikeHeart()
                delay(10_000)
            }
        }
    }


    /**
     * Shows the time elapsed since this call as "HH : MM : SS", refreshed every second. For
     * example, 3725 s elapsed gives hour 1, minute 2, second 5, shown as "01 : 02 : 05". Hours are
     * padded only below 10, so 100 hours shows as "100".
     */
    private fun startRoomTimer() {
        job?.cancel()
        // The start time is captured once, before launching, so each tick measures from the moment
        // the timer was restarted and not from the room's start.
        var start = 0L
        start = System.currentTimeMillis()
        job = lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                withContext(Dispatchers.Main) {
                    val end = System.currentTimeMillis()
                    val during = end - start
                    val second = (during / 1000).toInt()
                    val hour = second / 3600
                    val minute = (second % 3600) / 60
                    val sencond = second % 60
                    val time = "${
                        if (hour < 10) {
                            "0$hour"
                        } else {
                            hour
                        }
                    } : ${
                        if (minute < 10) {
                            "0$minute"
                        } else {
                            minute
                        }
                    } : ${
                        if (sencond < 10) {
                            "0$sencond"
                        } else {
                            sencond
                        }
                    }"
                    mPresent.findViewById<TextView>(R.id.live_time_tv).text = time
                    tickRoomTimer(start)
                }
                delay(1000)
            }
        }
    }


    // Starts the PK countdown on the mic view from the remaining time in seconds
    private fun syncPkTime() {
        roomVm.syncTime(LifeCircleCallBack(lifecycle) {
            // pk_time_rest is in seconds, so 90 becomes a 90000 ms countdown on the mic view. The
            // callback is tied to the lifecycle through LifeCircleCallBack.
            mPresent.findViewById<MicView>(R.id.mic_rv).startCountdown(it.pk_time_rest * 1000L)

        })
    }


    // Room type 2 shows its music icon in the station layout
    override fun closeMusic() {
        if (AudioRoomManager.roomSession?.roomType == 2) {
            mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
        } else {
            mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
        }
    }


    override fun detach() {

        super.detach()


    }



    /**
     * Resources are released after super.finish(). Finish comes from a KICK_OUT aimed at this
     * user, a DELETE_GROUP without a session, or a cancelled password when only one room is
     * listed.
     */
    override fun finish() {

        super.finish()
        releaseResources()
    }


    private var webDialog: WebCenterFragmentDialog? = null


    /**
     * Last mic seat list seen, written by updateUserList and at the end of every handleMicMessage.
     */
    private lateinit var userList: List<UserInfo>


    private var selectedIndex = 0

    private var clickCount = 0

    private var pendingCount = 0


    /**
     * Runs when the screen switches to a room session. It hides both the station and common
     * layouts so only the one chosen later by onRoomInfoChanged shows, clears the horn barrage and
     * attention animation, stops the red packet countdown, and empties the online ids and the
     * message list so nothing from the previous room remains.
     */
    override fun initRoomSessionView(currentRoomSession: RoomSession) {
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
        mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
            View.INVISIBLE
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).visibility = View.GONE
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).visibility = View.INVISIBLE
        mPresent.findViewById<BarrageView>(R.id.bv_horn).clear()
        //清空方向动画
        mPresent.findViewById<ImageView>(R.id.attention_tip_iv).clearAnimation()
        countDownTimer?.cancel()
        // currentPositon is the base class's index of the shown room, and the list manager is kept
        // in step with it.
        RoomListManager.currentPos = currentPositon
        AudioRoomManager.onlineUserIds.clear()
        channelVm.messages = ArrayList()
        wordListAdapter.replaceMessages(channelVm.messages)
    }


    /**
     * Setup order matters. IM and room listeners are registered first. Then the intent extras fill
     * RoomListManager and the follow info. mPresent must be inflated before super.initViewData,
     * because mRoomContentView returns mPresent and is lateinit. After that the views and
     * listeners are bound.
     */
    override fun initViewData() {
        channelVm.attach(this)
        roomVm.setConversationListener()
        LiveRoomListenerManager.addListener(this)
        ImConnectManager.addListener(this)
        // Pushes the user's nickname, gender, avatar and VIP level to the IM profile. The !! reads
        // require a logged-in user, and the result callbacks do nothing.
        ImHelper.updateSelfInfo(
            UserInfoManager.userInfo!!.nickname,
            (UserInfoManager.userInfo?.gender ).toString(),
            UserInfoManager.userInfo!!.avatar,
            UserInfoManager.userInfo!!.vip_level,
            object : ImHelper.UpdateSelfInfoCallback() {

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

        // Keeps the screen on for as long as this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Missing extras fall back to false and empty strings, so RoomListManager always receives
        // non-null values.
        RoomListManager.refreshRoomList(
            intent.getBooleanExtra("isHotListJoin", false),
            intent.getStringExtra("partyRoomType") ?: "",
            intent.getStringExtra("curRoomInfo") ?: ""
        )
        if (intent.getStringExtra("userId") != null){
            followUserId = intent.getStringExtra("userId")
        }
        // Copied after refreshRoomList so the base class starts at the list manager's chosen
        // index.
        currentPositon = RoomListManager.currentPos

        // The follow info records who led here: userId and followName default to "", and
        // followPath defaults to FOLLOW_PATH_NO when the extra is absent.
        val followUser: FollowUserBean = AudioRoomManager.followUser
        followUser.setUserId(intent?.getStringExtra("userId") ?: "")
        followUser.setFollowPath(
            intent?.getSerializableExtra("followPath") as RoomFollowPath?
                ?: RoomFollowPath.FOLLOW_PATH_NO
        )
        followUser.setFollowName(intent?.getStringExtra("followName") ?: "")

        mPresent = LayoutInflater.from(this).inflate(R.layout.activity_room, null) as ViewGroup
        super.initViewData()
        StatusBarUtil.setStatusBarMode(this, true)

        initMicWaves()
        initWordList()
        initGuardHeaders()
        with(pkManager) { bindViews(this@RoomActivity, mPresent) }
        // The mic view reports punishment start and end through these lambdas, and the requests go
        // to roomVm.
        mPresent.findViewById<MicView>(R.id.mic_rv).enterPunishmentCall = { roomVm.enterPunishment() }
        mPresent.findViewById<MicView>(R.id.mic_rv).endPunishmentCall = { roomVm.endPunishment() }
        bindViewListeners()
        MusicManager.getInstanceLazy().setMusicIconListener(this)

        // The GiftManager singleton plays gift effects into this room's gift_view.
        val gManager = GiftManager.getInstance()
        gManager.setGiftAnimView(mPresent.findViewById<GiftAnimView>(R.id.gift_view))
        mPresent.findViewById<Banner>(R.id.banner).setBannerStyle(0)


        giftDialog.dismissListener = (object : GiftDialog.OnDialogDismissListener {
            // While the gift dialog is open, the gift view switches to mode 0 and the attention
            // tip is moved above the dialog. For example, with a 2000 px screen, a 100 px nav bar
            // and an 800 px dialog, y is 1900 and the limit is 1100. A tip whose bottom would fall
            // at 1150 moves to 1900 - 800 - 77dp - its height.
            override fun onHeightMeasured(height: Int) {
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

            // Closing the gift dialog sets the gift view back to mode 1 and puts the tip back at
            // word_list_layout's y.
            override fun onDismiss() {
                mPresent.findViewById<GiftAnimView>(R.id.gift_view).setDisplayMode(1)

                mPresent.findViewById<ImageView>(R.id.attention_tip_iv).y = mPresent.findViewById<RelativeLayout>(R.id.word_list_layout).y
            }
        })

        giftDialog.setLuckAnimCallback(object : GiftDialog.OnShowLuckAnim {
            // The user's own luck gift is queued as a combo banner. Setting both show views to
            // type 1 marks it as self-sent, while other users' gifts use type 2 in sendGiftToUser.
            // A model with giftAmount 0 is not queued.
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
                mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).type = 1
                mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).type = 1
                if (animationFactory != null && giftAnimationModel.giftAmount != 0)
                    animationFactory!!.onNewAnimaArrive(giftAnimationModel)
            }

            override fun onChestOpened(bean: OpenChestGiftBean) {
                // The dialog is created and shown on the UI thread through runOnUiThread. Each
                // opened chest gets a new dialog that replaces openChestDialog.
                object : Thread() {
                    override fun run() {
                        runOnUiThread {
                            openChestDialog = OpenChestDialog(bean)
                            openChestDialog?.show(supportFragmentManager)
                        }
                    }
                }.start()
            }
        })
        initGiftAnimation()
    }



    override fun loadMoreRoomList(page: Int) {
        roomVm.onStatusChanged(page, RoomListManager.savedPos)
    }


    override fun observeLiveData() {
        // The push listeners open invite dialogs for pushed users and anchors while this screen is
        // registered with PushUserManage.
        PushUserManage.setPushListener(object : PushListener {
            override fun push(data: PushUserBean) {
                showPushDialog(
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
                showPushUserDialog(
                    data.auid,
                    data.nickname,
                    data.avatar,
                    data.message,
                    data.uid
                )
            }
        })



        // Every observer below is bound to this activity's lifecycle, so callbacks stop once it is
        // destroyed. Most forward to private handlers or companion functions that take the
        // activity.
        roomVm.newMessageLiveData.observe(this, Observer { showMsgNotice(this, it) })

        roomVm.joinInChatLiveData.observe(this, Observer { handleRoomInfo(this, it) })

        roomVm.enterRoomLiveData.observe(this, Observer { onEnterRoom(it) })
        roomVm.refreshRoomInfoLiveData.observe(this, Observer { onRoomInfoUpdated(this, it) })
        roomVm.consumerInfoLiveData.observe(this, Observer { onRoomUserInfo(it) })
        roomVm.houseOwnerInfoLiveData.observe(this, Observer { onUserInfo(it) })
        roomVm.pitInfoLiveData.observe(this, Observer { onGuardHeadersChanged(it as ArrayList<UserInfo>) })
        roomVm.roomListLiveData.observe(this, Observer { onRoomListLoaded(it) })
        roomVm.uidMapLiveData.observe(this, Observer { onMapReceived(it) })
        roomVm.joinMsgLiveData.observe(this, Observer { onActionMsg(it) })
        roomVm.msgHistoryLiveData.observe(this, Observer { observeLiveData2(this, it) })
        roomVm.textStatusLiveData.observe(this, Observer { onTextStatus(it) })
        roomVm.joinRoomNeedPwdLiveData.observe(this, Observer { onRoomSession(it) })
        roomVm.redPacketBaseLiveData.observe(this, Observer { onRedPacketBase(it) })
        roomVm.liveFinishLiveData.observe(this, Observer { onLiveFinish(it) })
        roomVm.bannerLiveData.observe(this, Observer { onBannerList(it) })
        roomVm.followChatLiveData.observe(this, Observer { handleFollowResult(this, it) })
        roomVm.radioHourInfoLiveData.observe(this, Observer { showHourRank(this, it) })
        roomVm.appearLiveData.observe(this, Observer { showAppearToast(this, it) })
        roomVm.pkTeamInfoLiveData.observe(this, Observer { onPkInfoChanged(this, it) })
        channelVm.delayLiveData().observe(this, Observer { showDelay(this, it) })
        roomVm.micCountDownLiveData.observe(this, Observer { onMicListUpdated(this, it) })
        roomVm.heartBeatLiveData.observe(this, Observer { onHeartBeat(this, it) })
        roomVm.diversionSwitchLiveData.observe(this, Observer { updateDiversionSwitch(it) })
    }


    private var page = 1

    /**
     * A click listener is attached to the cover each time before its visibility is set. Nothing
     * happens while coverParent is still null.
     */
    override fun showLoading(toShow: Boolean) {
        coverParent?.setOnClickListener {
            onTapView(it)
        }
        coverParent?.visibility = if (toShow) View.VISIBLE else View.GONE
    }


    /**
     * Only RESULT_OK results are handled. Code 101 comes from the room settings route and
     * broadcasts UPDATE_CHAT_INFO to the group, so every member's onActionMsg calls
     * roomVm.updateRoomInfo. Code 102 comes from the room users page and opens the gift dialog
     * aimed at the returned user.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 101) {
            //通知群内房间信息已更新
            ImSender.send2GroupMessage(
                AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.buildMsgJson(
                    MsgType.UPDATE_CHAT_INFO,
                    AudioRoomManager.roomSession?.roomId!!,
                    "",
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                    UserInfo()
                ),
                null
            )
        } else if (requestCode == 102) {
            //打开礼物面板并选中返回的送礼对象
            giftDialog.show(supportFragmentManager)
            // For request 102 the result must carry an Intent. Missing numeric extras become 0 and
            // missing strings become null.
            val info = UserInfo()
            info.nickname = data!!.getStringExtra("nickname")
            info.uid = data.getIntExtra("user_id", 0)
            info.avatar = data.getStringExtra("face")
            info.mystery = data.getIntExtra("mystery", 0)
            info.type = data.getIntExtra("type", 0)
            giftDialog.setTargetUser(info)
        }
    }


    /**
     * After the default back handling, the HTML game is closed. With a live session the floating
     * view is detached from this activity and AudioRoomManager minimises the room.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).closeGame()
        if (AudioRoomManager.roomSession != null) {
            FloatingView.get().detach(this)
            AudioRoomManager.minWindow()
        }
    }


    /**
     * On IM reconnection, roomVm.reconnection is asked to rejoin. Its success callback runs only
     * while the lifecycle is at least CREATED and then reloads the red packet base data.
     * onReconnected is an empty step that runs first.
     */
    override fun onConnected() {
        val lifecycle = lifecycle
        val onReconnected: () -> Unit = {}
        val onRetry: () -> Unit = {
            roomVm.loadRedPacketBaseData()
        }
        roomVm.reconnection(OnConnectedCallBack(lifecycle, {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                onReconnected()
                onRetry()
            }
        }, OnConnectedError(this)))
    }


    /**
     * On room close, the content and horn barrage are released, the role goes back to visitor and
     * the red packet countdown stops.
     */
    override fun onCloseRoom() {
        mPresent.visibility = View.GONE
        mPresent.findViewById<BarrageView>(R.id.bv_horn).release()

        roleType = RoleType.type_room_visitor
        countDownTimer?.cancel()
    }


    /**
     * A new intent closes the current room, dismisses every dialog registered with
     * RoomDialogManager, and rebuilds the room list as a single room with the intent's
     * "curRoomInfo" id before selecting it.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AudioRoomManager.closeRoom()
        RoomDialogManager.listeners.forEach {
            it.onDismiss()
        }
        val curRoomId = intent?.getStringExtra("curRoomInfo")
        RoomListManager.resetRooms(ChatRoomInfo().apply {
            room_id = curRoomId
        })
        currentPositon = RoomListManager.currentPos
        onSelect(currentPositon, null, true)
    }


    /**
     * Skips the refresh on the first resume after creation. Later resumes re-request room info.
     */
    override fun onResume() {
        super.onResume()
        if (!firstResume) {
            roomVm.updateRoomInfo()
        }
        firstResume = false
    }


    /**
     * Appends to the adapter only, not to channelVm. Callers that need the message kept in the
     * view model call channelVm.addMsg or sendBean too.
     */
    private fun addActionMsg(actionMsg: ActionMsgBean) {
        wordListAdapter.addMessage(actionMsg)
        //显示新消息提示
        showNewMessageTip()
    }


    //显示豪礼礼物
    private fun showGiftBarrage(msg: NormalMsg) {
        // Builds a floating gift banner from the server's NormalMsg. grab_type 1 shows "sender 送给
        // receiver gift"; any other value shows the chest form with the chest name and the prize.
        // The banner stays 4000 ms.
        val view = View.inflate(this@RoomActivity, R.layout.chatting_room_gift, null)
        if (msg.grab_type == 1) {
            view.findViewById<LinearLayout>(R.id.llRoot)
                .setBackgroundResource(R.drawable.studio_voice_gift_floats_n)

            view.findViewById<MarqueeTextView>(R.id.tv_content).text = Html.fromHtml(
                msg.nickname + "<font color='#D4DBF4'>送给</font>" + msg.anickname + "<font color='#ffec2b'>" + msg.grab_name + "</font>"
            )
        } else {
            view.findViewById<LinearLayout>(R.id.llRoot)
                .setBackgroundResource(R.drawable.studio_voice_treasure_chest_n)

            view.findViewById<MarqueeTextView>(R.id.tv_content).text = Html.fromHtml(
                "<font color='#E4B9E8'>恭喜</font>" + msg.nickname + "<font color='#E4B9E8'>送给</font>" + msg.anickname + "<font color='#ffec2b'>" + msg.chest_name + "</font>," +
                        "<font color='#E4B9E8'>开出</font><font color='#ffec2b'>" + msg.grab_name + "</font>"
            )
        }

        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(4000)

        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
    }



    /**
     * Loads the egg game URL with game type 2 and binds it to the current room. Of its callbacks,
     * only eggyCollection does anything: it shows the collection dialog once, creating it on first
     * use.
     */
    private fun initHtmlGame() {
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(
            WebUrlConfig.smashEggGameUrl,
            2
        )
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setAgentId(AudioRoomManager.roomSession?.roomId)
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .bindRoom(AudioRoomManager.roomSession?.roomId)
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setOnHtmlGameListener(object :
                ChatHtmlGameView.OnHtmlGameListener {
                override fun eggyCollection() {
                    if (eggyCollectionDialog == null) {
                        eggyCollectionDialog = EggyCollectionDialog()
                    }

                    if (!eggyCollectionDialog!!.isAdded) {
                        eggyCollectionDialog!!.show(
                            supportFragmentManager
                        )
                    }
                }

                override fun pollenExchange() {
                }

                override fun openBackPack() {
                }

                override fun onAttestation() {
                }
            })
    }



    private fun showMusicDialog() {
        MusicDialog().show(supportFragmentManager)
    }


    private fun showAttestationTip() {
        // Shows the identity tip after one second. The coroutine runs in lifecycleScope, so
        // leaving the screen within that second cancels it.
        lifecycleScope.launch {
            delay(1000)
            withContext(Dispatchers.Main) {
                showAttestationTipAnimation()
            }
        }

    }


    /**
     * Shows the gift-pack recharge sheet at most once per day. It is skipped while the sheet is
     * showing, needs is_gift_pack, and needs the last show time to be on an earlier day. The
     * current time is then stored, so a second call on the same day shows nothing.
     */
    private fun showRechargeDialogIfNeeded() {
        if (rechargeDialog.dialog == null || !rechargeDialog.dialog!!.isShowing) {
            val loadUserInfo = UserInfoManager.userInfo!!
            if (loadUserInfo.is_gift_pack && !TimeUtil.isToday(
                    Date(
                        DataConfig.getLastGiftPackTime()
                    )
                )
            ) {
                rechargeDialog.show(supportFragmentManager)
                DataConfig.setLastGiftPackTime(System.currentTimeMillis())
            }
        }
    }

    /**
     * Host shown in the header, set by bindHostInfo. The gift dialog, sharing and the station gift
     * button read it, so they throw until the host info has loaded.
     */
    private lateinit var hostUserInfo: UserInfo



    /**
     * Common layout mic button. A user who is not seated sees a different path per chat mode: in
     * mode 1 a visitor can only apply, while a non-visitor, or anyone in mode 0, takes a free seat
     * by passing -1 to controlMic, or applies when all seats are full. A seated user confirms and
     * then leaves with seat 0. Other chat modes do nothing.
     */
    private fun requestOrLeaveMic() {
        if (AudioRoomManager.getMicPosition() == 0) {

            when (AudioRoomManager.chatMode) {
                1 -> {
                    if (AudioRoomManager.roleType == RoleType.type_room_visitor) {
                        CommonDialogBuild().setTitle("申请上麦").setContext(this)
                            .setContent("当前房间仅邀请上麦，是否申请上麦？")
                            .setCancelText("取消").setConfirmText("申请上麦")
                            .setListener(object : CommonDialogListener() {
                                override fun onConfirm() {
                                    roomVm.applyMic()
                                }
                            })
                            .build().show()
                    } else {
                        val hasFreeMic = presentView.findViewById<MicView>(R.id.mic_rv).hasVacantSeat()
                        if (hasFreeMic) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContent("当前麦位已满，确定申请上麦？")
                                .setContext(this)
                                .setCancelText("取消").setConfirmText("申请上麦")
                                .setListener(object : CommonDialogListener() {
                                    override fun onConfirm() {
                                        roomVm.applyMic()
                                    }
                                })
                                .build().show()

                        }
                    }
                }
                0 -> {
                    val hasFreeMic = presentView.findViewById<MicView>(R.id.mic_rv).hasVacantSeat()
                    //自己上下麦
                    if (hasFreeMic) {
                        roomVm.controlMic(this, -1, false)
                    } else {
                        CommonDialogBuild().setTitle("申请上麦")
                            .setContent("当前麦位已满，确定申请上麦？")
                            .setContext(this)
                            .setCancelText("取消").setConfirmText("申请上麦")
                            .setListener(object : CommonDialogListener() {
                                override fun onConfirm() {
                                    roomVm.applyMic()
                                }
                            })
                            .build().show()
                    }
                }
            }
        } else {
            CommonDialogBuild().setTitle("下麦确认")
                .setContent("是否下麦")
                .setContext(this)
                .setCancelText("取消").setConfirmText("确定")
                .setListener(object : CommonDialogListener() {
                    override fun onConfirm() {
                        roomVm.controlMic(this@RoomActivity, 0, false)
                    }
                })
                .build().show()
        }
    }



    /**
     * 麦位点击事件处理的统一处理逻辑
     */
    private fun handleMicStationClick() {
        // Station mic button. The host opens the apply list and clears the badge. A user who is
        // not seated is routed by the chat mode set in updateChatModeByUser: 0 checks any free
        // seat, 2 checks noble seats, 3 checks guard seats and 4 shows the privilege dialog. Mode
        // 1 falls through and does nothing here.
        if (AudioRoomManager.isRoomHost()) {
            val selectMicDialogFragment = ApplyListDialog()
            selectMicDialogFragment.show(supportFragmentManager)
            presentView.findViewById<TextView>(R.id.station_apply_notice).visibility = View.GONE
        } else {
            if (AudioRoomManager.getMicPosition() == 0) {
                when (AudioRoomManager.chatMode) {
                    0 -> {
                        val hasFreeMic =
                            presentView.findViewById<MicForStationView>(R.id.station_mic_rv).hasFreeMic()
                        if (hasFreeMic) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContext(this)
                                .setContent("当前麦位已满，确定申请上麦？")
                                .setCancelText("取消").setConfirmText("申请上麦")
                                .setListener(object : CommonDialogListener() { override fun onConfirm() { roomVm.applyMic() } }).build().show()

                        }
                    }
                    2 -> {
                        val hasFreeMic =
                            presentView.findViewById<MicForStationView>(R.id.station_mic_rv).hasFreeNobleMic()
                        if (hasFreeMic) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContext(this)
                                .setContent("当前贵族麦位已满，确定申请上麦？")
                                .setCancelText("取消").setConfirmText("申请上麦")
                                .setListener(object : CommonDialogListener() { override fun onConfirm() { roomVm.applyMic() } }).build().show()
                        }
                    }

                    3 -> {
                        val hasFreeMic =
                            presentView.findViewById<MicForStationView>(R.id.station_mic_rv).hasFreeGuardMic()
                        if (hasFreeMic) {
                            roomVm.controlMic(this, -1, false)
                        } else {
                            CommonDialogBuild().setTitle("申请上麦")
                                .setContext(this)
                                .setContent("当前守护麦位已满，确定申请上麦？")
                                .setCancelText("取消").setConfirmText("申请上麦")
                                .setListener(object : CommonDialogListener() {
                                    override fun onConfirm() {
                                        roomVm.applyMic()
                                    }
                                })
                                .build().show()
                        }
                    }
                    4 -> {
                        val privilegeDialog = PrivilegeDialog(1)
                        privilegeDialog.show(supportFragmentManager)
                    }
                }
            } else {
                CommonDialogBuild().setTitle("下麦确认").setContent("是否下麦")
                    .setContext(this)
                    .setCancelText("取消").setConfirmText("确定")
                    .setListener(object : CommonDialogListener() {
                        override fun onConfirm() {
                            roomVm.controlMic(this@RoomActivity, 0, false)
                        }
                    })
                    .build().show()
            }
        }
    }


    private fun showChattingMoreOperateDialog() {
        // The more-operations sheet opens only outside station rooms. Its first argument reports
        // whether station_setting_notice is currently visible.
        if (!(AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2)) {
            val isStationMode =
                presentView.findViewById<TextView>(R.id.station_setting_notice).visibility == View.VISIBLE
            val chattingMoreOperateDialog = ChattingMoreOperateNewDialog(isStationMode,object :ChattingMoreOperateNewDialog.OnOperateClickListener{
                override fun toggleMic() {
                    roomVm.openMic()
                }

                override fun toggleSound() {
                    AudioRoomManager.remoteVoiceCtrl(!AudioRoomManager.isCloseVoice())
                }

                override fun openEmojiPanel() {
                    //表情
                    emojiDialog.show(supportFragmentManager)
                }

                // Reports the current room with index 0. The !! requires an active session.
                override fun reportRoom() {
                    showReportDialog(AudioRoomManager.roomSession!!.roomId, 0)
                }

                override fun toggleSpecialEffect() {
                    //礼物
                    GiftManager.getInstance().toggleGiftSpecialEffect()
                }

                override fun clearPublicScreen() {
                    //清屏
                    roomVm.clearChat()
                }

                override fun clearCharmValue() {
                    //清空魅力值
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        CommonDialogBuild().setContext(this@RoomActivity)
                            .setContent("确认清除本场所有人魅力值？")
                            .setTitle("提示")
                            .setCancelText("取消").setConfirmText("确认")
                            .setListener(ClearMikeAllListener(this@RoomActivity))
                            .build()
                            .show()
                    } else {
                        val selectMicDialogFragment = ClearMikeDialog(
                            presentView.findViewById<MicView>(R.id.mic_rv).data.size,
                            ClearMikeClickListener(this@RoomActivity)
                        )
                        selectMicDialogFragment.show(supportFragmentManager)
                    }
                }

                override fun openRoomSettings() {
                    //房间设置

                    ARouter.getInstance().build("/liveroomm/createRoom")
                        .withString("chat_id", AudioRoomManager.roomSession?.roomId)
                        .withInt("type", AudioRoomManager.roomSession?.roomType!!)
                        .withParcelable("hostInfo", hostInfo)
                        .withRequestCode(101).navigation(this@RoomActivity)
                }

                override fun openMusicLibrary() {
                    showMusicDialog()
                }

                override fun openPkSettings() {
                    //PK设置
                    if (AudioRoomManager.pkType == PkType.status_in_pk) {
                        Toast.makeText(this@RoomActivity, "团战中无法设置~", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        if (pkSettingDialog == null) {
                            pkSettingDialog = PkSettingDialog().apply {
                                onClosePk = ClosePkAction(this)
                                onStartPk = { time, punish -> roomVm.startPk(time, punish) }
                                onClosePunish = PkEndAction(this@RoomActivity, this)
                            }
                        }
                        pkSettingDialog?.show(supportFragmentManager)
                    }
                }

                override fun openMicApplyList() {
                    // 上麦申请列表
                    val selectMicDialogFragment = ApplyListDialog()
                    selectMicDialogFragment.show(supportFragmentManager)
                    presentView.findViewById<TextView>(R.id.station_setting_notice).visibility = View.GONE
                }

                override fun showCountdown() {
                    val selectMicDialogFragment = MicTimerDialog(
                        presentView.findViewById<MicView>(R.id.mic_rv).data.size,
                        MicTimerCountDownCallback(this@RoomActivity)
                    )
                    selectMicDialogFragment.show(supportFragmentManager)
                }

                override fun openSoundAdjust() {
                    //音量
                    val voiceSettingDialog = VoiceSettingDialog()
                    voiceSettingDialog.show(supportFragmentManager)
                }

                override fun setChatClosed(isClosed: Int) {
                    roomVm.closeChat(isClosed)
                }

                override fun forceCloseRoom() {
                    roomVm.closeSuperRoom()
                }

                override fun showOperationMenu() {
                    //切换底部按钮状态
                    DataConfig.hideBottomBtn = !DataConfig.hideBottomBtn
                }

                override fun dismiss() {
                    //关闭弹框
                    if (!(AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2)) {
                        presentView.findViewById<ImageView>(R.id.more_btn)
                            .setImageResource(R.drawable.chatting_room_icon_more_n)
                    }
                }

                override fun showMoreOptions() {
                    CommonDialogBuild().setContext(this@RoomActivity)
                        .setTitle("提示").setContent("是否关闭房间？")
                        .setCancelText("取消").setConfirmText("确定")
                        .setListener(LiveCloseListener(this@RoomActivity))
                        .build().show()
                }
            })
            chattingMoreOperateDialog.show(supportFragmentManager)
        }
    }


    private fun showGoddessRewardDialog() {
        GoddessRewardDialog().show(this.supportFragmentManager)
    }

    private var selectedPosition = 0

    private var lastPosition = 0

    /**
     * Read-only alias for redPacketList, used by showRedPacketDialog.
     */
    private val redPacketsData get() = redPacketList



    /**
     * Stores the host for the gift dialog and sharing, then draws it. Station rooms show the host
     * in the title seat, and other rooms fill the host card.
     */
    private fun bindHostInfo(userInfo: UserInfo) {
        hostUserInfo = userInfo
        // room type 2 shows the host on a mic seat
        if (AudioRoomManager.roomSession?.roomType == 2) {
            showUserSeatInfo(userInfo)
        } else {
            updateHostInfo(userInfo)
        }
    }


    /**
     * Expands the diversion entry from 66dp to 123dp and fades the details in. With the builder,
     * the right arrow's pulse and fade-out (after) run first, the width and alpha run together
     * next, and the left arrow's pulse and fade-in (before) run last. setDuration(600) applies to
     * every child, so the whole sequence lasts about 1800 ms.
     */
    private fun playDiversionAnimation2() {
        val viewAnimFactory = ViewAnimFactory()
        viewAnimFactory.setTargetView(presentView.findViewById<ConstraintLayout>(R.id.cl_diversion))

        val animator1 = ObjectAnimator.ofInt(
            viewAnimFactory,
            "width",
            DensityUtil.dp2px(66f),
            DensityUtil.dp2px(123f)
        )

        val animator2 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ConstraintLayout>(R.id.cl_diversion_detail),
                "alpha",
                0f,
                1f
            )
        val animator3 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                "scaleY",
                1f, 0.8f, 1f
            )


        val animator4 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                "scaleX",
                1f, 0.8f, 1f
            )
        val animator5 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                "alpha",
                1f, 0f
            )

        val animator6 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                "scaleY",
                1f, 0.8f, 1f
            )


        val animator7 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                "scaleX",
                1f, 0.8f, 1f
            )
        val animator8 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                "alpha",
                0f, 1f
            )


        val animatorSet = AnimatorSet()
        animatorSet.play(animator1).with(animator2).after(animator3).after(animator4)
            .after(animator5).before(animator6).before(animator7).before(animator8)
        animatorSet.setDuration(600)
        animatorSet.start()
    }


    /**
     * Opens the send-red-packet page with the current base data, which may be null before it
     * loads.
     */
    private fun openSendRedPacket() {
        ARouter.getInstance().build("/liveroomm/sendRedPacket").withParcelable("data", redPacketBean)
            .navigation()
    }


    /**
     * More than one packet opens the list dialog. Exactly one opens its own dialog, with the
     * follow state taken from whether station_follow_btn is hidden. An empty queue does nothing.
     */
    private fun showRedPacketDialog() {
        if (redPacketsData.size > 1) {
            RedPacketListDialog(object : RedPacketListDialog.RedPacketListCallback {
                override fun onFollow() {
                    followHost()
                }

                override fun onRedPacketGrabbed(position: Int) {}
            }).show(supportFragmentManager)
        } else if (redPacketsData.isNotEmpty()) {
            val bean = redPacketsData[0]
            // the follow button is hidden once the host is followed
            val isFollowed =
                presentView.findViewById<TextView>(R.id.station_follow_btn).visibility != View.VISIBLE
            RedPacketDialog(bean, isFollowed, object : RedPacketDialog.RedPacketCallback {
                override fun onSend() {
                    ARouter.getInstance().build("/liveroomm/sendRedPacket")
                        .withParcelable("data", redPacketBean).navigation()
                }

                override fun onFollow() {
                    followHost()
                }

                override fun onRedPacketGot() {}

                override fun dismiss() {}
            }).show(supportFragmentManager)
        }
    }


    private fun showEmojiDialog() {
        emojiDialog.show(supportFragmentManager)
    }


    /**
     * Applies the enter-room response: the goddess price, the diversion entry, kissBean (needed by
     * the gift dialog), any first-recharge or immortal pages to open at once, the blind box versus
     * eggy entry, the hall PK panel, and the first-recharge entry with its timer.
     */
    private fun onEnterRoom(enterRoomBean: EnterRoomBean) {
        presentView.findViewById<DCBTextView>(R.id.tvGoddessPrice).text =
            enterRoomBean.goddess.goddess_price.toString()
        updateDiversionView(enterRoomBean)
        this.kissBean = enterRoomBean.kiss

        val url = enterRoomBean.first_recharge_url
        // A first-recharge URL opens right away in the bottom sheet, and an immortal URL opens in
        // the centre dialog with the room id attached. Both can open on the same entry.
        if (!url.isNullOrEmpty()) {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = enterRoomBean.first_recharge_url
            webTransportModel.title = "首充"
            webTransportModel.agentId = AudioRoomManager.roomSession?.hostUid
            if (webTransportModel.url.isNotEmpty()) {
                showWebDialog2(webTransportModel)
            }
        }
        if (!enterRoomBean.immortal.url.isNullOrEmpty()) {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = enterRoomBean.immortal.url
            webTransportModel.title = "仙气飘飘"
            webTransportModel.agentId = AudioRoomManager.roomSession?.hostUid
            webTransportModel.room_id = AudioRoomManager.roomSession?.roomId
            if (webTransportModel.url.isNotEmpty()) {
                showWebDialog(webTransportModel)
            }
        }


        // Blind box type 1 shows the eggy button. Any other type shows the blind box icon and sets
        // the global blind box game URL to HOST_GAME_URL plus the server's path, which
        // openBlindBoxGame uses when no cached copy exists.
        if (enterRoomBean.blind_box.type == 1) {
            presentView.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.INVISIBLE
            presentView.findViewById<ImageView>(R.id.btnEggy).visibility = View.VISIBLE
        } else {
            WebUrlConfig.blindBoxGameUrl =
                com.galmeto.base.env.EnvironmentConfig.HOST_GAME_URL + enterRoomBean.blind_box.url
            presentView.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.VISIBLE
            presentView.findViewById<ImageView>(R.id.btnEggy).visibility = View.INVISIBLE
            ImgUtil.loadImage(
                this,
                enterRoomBean.blind_box.icon,
                presentView.findViewById<ImageView>(R.id.iv_blind_box),
                R.drawable.chatting_mic_default
            )
        }



        val roomPkInfo = enterRoomBean.roomPkInfo
        updatePkInfo(roomPkInfo)

        // first recharge entry, hidden when its countdown ends
        firstRechargeTimer?.cancel()
        // end_time is in seconds from now. For example, 30 shows the icon and hides it after 30000
        // ms, while 0 or less hides it at once.
        if (enterRoomBean.first_recharge.end_time > 0) {
            presentView.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.VISIBLE
            presentView.findViewById<ImageView>(R.id.iv_first_charge)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val webTransportModel = WebTransportModel()
                        webTransportModel.url = enterRoomBean.first_recharge.url
                        webTransportModel.title = "首充"
                        webTransportModel.agentId = AudioRoomManager.roomSession?.hostUid
                        if (webTransportModel.url.isNotEmpty()) {
                            showWebDialog2(webTransportModel)
                        }
                    }

                })
            firstRechargeTimer = object : CountDownTimer(enterRoomBean.first_recharge.end_time * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    presentView.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.GONE
                }

            }.start()
        } else {
            presentView.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.GONE
        }

        10.numberFormat()
    }


    /**
     * A new music control dialog each time. When playback stops or pauses, the icon that opened it
     * is deselected.
     */
    private fun showOperateMusicDialog(view: View) {
        val dialog = OperateMusicDialog(this)
        dialog.setMusicListener(object : OperateMusicDialog.OperateMusicSessionListener {
            override fun onMusicListChanged(fileNames: MutableList<String>?) {
            }

            override fun onMusicStop() {
                view.isSelected = false
            }

            override fun onMusicPause() {
                view.isSelected = false
            }
        })
        dialog.show()
    }


    /**
     * identify_status 1 opens the review page and any other value opens the identity
     * authentication page.
     */
    private fun openIdentityAuth() {
        if (UserInfoManager.userInfo?.identify_status == 1) {
            PRouter.navigate(this, "/userCenter/examine")
        } else {
            PRouter.navigate(this, "/userCenter/identityAuthentication")
        }
    }


    private fun showGiftDialog() {
        giftDialog.show(supportFragmentManager)
        // hostUserInfo, micUserInfos and kissBean are lateinit, so this throws until bindHostInfo,
        // the mic list and onEnterRoom have assigned them.
        giftDialog.showEnterRoomEffect(hostUserInfo, micUserInfos, kissBean)
    }


    /**
     * The bean must be a MsgBean, because any other subtype fails the cast before it is added.
     */
    private fun onActionMsgReceived(bean: ActionMsgBean?) {
        addActionMsg(bean as MsgBean)
    }


    /**
     * Redraws the room background item in the base adapter with payload "room_bg", then binds the
     * station layout for room_type 2 or the common layout otherwise.
     */
    private fun onRoomInfoChanged(info: ChatRoomInfo) {
        adapter.notifyItemChanged(currentPositon, "room_bg")
        if (info.joinChatBean.room_type == 2) {
            refreshRoomInfo(info)
        } else {
            bindRoomInfo(info)
        }
    }


    /**
     * Stores the message in the view model and runs the host-side effects for it, without adding
     * it to the chat list.
     */
    private fun addAndHandleMsg(bean: ActionMsgBean) {
        channelVm.addMsg(bean)
        handleActionMsg(bean)
    }


    /**
     * Marks the host as followed. The station follow button hides, and isFollow becomes 1, so
     * sendMsg drops later RADIO_ATTENTION prompts. A SPECIAL_MSG is broadcast to the group. A
     * viewer who is not a guard also gets a local join-guard prompt, which is not sent to the
     * group.
     */
    private fun followHost() {
        presentView.findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
        AudioRoomManager.isFollow = 1
        ImSender.send2GroupMessage(
            AudioRoomManager.roomSession?.imGroupId!!,
            MsgUtils.buildMsgJson(
                MsgType.SPECIAL_MSG,
                AudioRoomManager.roomSession?.roomId!!,
                "关注了主播，Ta的开播不再错过",
                (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                UserInfo()
            ),
            null
        )
        // a viewer without a guard gets the join-guard prompt
        if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1) {
            val msgBean = MsgBean()
            msgBean.userAction = MsgType.RADIO_JOIN_GUARD.value
            msgBean.msg = Msg().apply {
                chatId = AudioRoomManager.roomSession!!.roomId
                // The prompt is sent as if from the host. user_role is set to 2 on the object held
                // by houseOwnerInfoLiveData, whose !! requires the host info to have loaded.
                fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply {
                    user_role = 2
                }
                toUserInfo = UserInfo()
                content = ""
            }
            channelVm.addMsg(msgBean)
            handleActionMsg(msgBean)
        }
    }


    private var currentIndex = 0


    private var currentCount = 0


    private var currentState = 0


    private var currentType = 0


    private var isFirstShow = true


    // 播放引导导流view动画
    private fun playDiversionAnimation() {
        // Reverse of playDiversionAnimation2: collapses 123dp to 66dp and fades the details out.
        // The left arrow's pulse and fade-out run first and the right arrow's pulse and fade-in
        // run last, each step taking 600 ms.
        val viewAnim = ViewAnimFactory()
        viewAnim.setTarget(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))
        val diversionPortalAnimSet = AnimatorSet()
        diversionPortalAnimSet.play(
            ObjectAnimator.ofInt(
                viewAnim,
                "width", DensityUtil.dp2px(123f), DensityUtil.dp2px(66f)
            )
        )
            .with(ObjectAnimator.ofFloat(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha", 1f, 0f))
            .after(
                ObjectAnimator.ofFloat(
                    mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                    "scaleY",
                    1f,
                    0.8f,
                    1f
                )
            )
            .after(
                ObjectAnimator.ofFloat(
                    mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                    "scaleX",
                    1f,
                    0.8f,
                    1f
                )
            )
            .after(ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "alpha", 1f, 0f))
            .before(
                ObjectAnimator.ofFloat(
                    mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                    "scaleY",
                    1f,
                    0.8f,
                    1f
                )
            )
            .before(
                ObjectAnimator.ofFloat(
                    mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                    "scaleX",
                    1f,
                    0.8f,
                    1f
                )
            )
            .before(ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "alpha", 0f, 1f))
        diversionPortalAnimSet.duration = 600
        diversionPortalAnimSet.start()
    }


    // 打开私信列表并隐藏未读提示
    private fun showMsgChatListDialog() {
        MsgChatListDialog().show(supportFragmentManager)
        mPresent.findViewById<TextView>(R.id.station_msg_notice).visibility = View.GONE
    }


    /**
     * 主播信息卡
     */
    private fun updateHostInfo(hostInfo: UserInfo) {
        // Fills the common host card. charmType 0 shows mike and any other charm type shows
        // own_mike. A value of zero or more selects the red icon and background, and a negative
        // value selects blue. For example, charmType 1 with own_mike -20 shows "-20" in blue.
        mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.VISIBLE

        mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text =
            when (AudioRoomManager.roomSession?.charmType) {
                0 -> StringUtil.formatNumber(hostInfo.mike)
                else -> StringUtil.formatNumber(hostInfo.own_mike)
            }
        mPresent.findViewById<AppCompatTextView>(R.id.host_charm_tv)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                when {
                    (if (AudioRoomManager.roomSession?.charmType == 0) hostInfo.mike else hostInfo.own_mike) >= 0 -> R.drawable.chatting_icon_charm_red
                    else -> R.drawable.chatting_icon_charm_blue
                }
                , 0, 0, 0
            )
        mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).setBackgroundResource(
            when {
                (if (AudioRoomManager.roomSession?.charmType == 0) hostInfo.mike else hostInfo.own_mike) >= 0 -> R.drawable.chatting_bg_charm
                else -> R.drawable.chatting_bg_charm_blue
            }
        )

        ImgUtil.loadImage(this, hostInfo.avatar, mPresent.findViewById<ImageView>(R.id.host_icon_iv))

        // When the user came here through the host (intent userId equals the host uid), the
        // MicView guide is shown once and followUserId is cleared.
        if (followUserId == "${hostInfo.uid}") {
            followUserId = ""

            mPresent.findViewById<BaseMicView>(R.id.mic_rv).showUserGuide(
                hostInfo, mPresent.findViewById<TextView>(R.id.tv_homeowner_bg),
                mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text.toString()
            )
        }

        // An empty seat_frame hides the frame view. Otherwise the frame URL is loaded with
        // Int.MAX_VALUE as ImgUtil's last argument.
        if (TextUtils.isEmpty(hostInfo.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.GONE
        } else {
            mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.VISIBLE
            mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).setBackgroundResource(0)
            ImgUtil.loadImage(
                this,
                hostInfo.seat_frame,
                mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv),
                Int.MAX_VALUE
            )
        }

        mPresent.findViewById<TextView>(R.id.host_name_tv).text = hostInfo.nickname

        // state 0 shows the offline badge. Otherwise status 2 shows the mic-disabled badge and any
        // other status shows no badge.
        if (hostInfo.state == 0) {
            mPresent.findViewById<TextView>(R.id.host_status)
                .setBackgroundResource(R.drawable.chatting_host_offline)
        } else {
            if (hostInfo.status != 2) {
                mPresent.findViewById<TextView>(R.id.host_status)
                    .setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                mPresent.findViewById<TextView>(R.id.host_status)
                    .setBackgroundResource(R.drawable.chatting_mic_disable)
            }
        }
    }


    // 集齐奶茶券的弹幕提示
    private fun showMilkTeaCoupon(eggyMsg: NormalMsg) {
        // Milk-tea coupon banner built from the sender's nickname, shown for 5000 ms on the gift
        // barrage line.
        val view = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        view.findViewById<MarqueeTextView>(R.id.tv_eggy_content).text =
            Html.fromHtml("恭喜 <font color='#FFCA00'>${eggyMsg.nickname}</font>集齐100张奶茶券，成功激活一杯奶茶")
        view.findViewById<LinearLayout>(R.id.relativeLayout2).setBackgroundResource(R.drawable.milk_tea_coupon)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startMarquee()
    }


    // 盲盒小游戏
    private fun openBlindBoxGame() {
        // Loads the blind box game with game type 5, preferring the copy cached at
        // externalCacheDir/gameBlindBox/index.html and otherwise using
        // WebUrlConfig.blindBoxGameUrl. It then sends an "openGame" JSON message whose anchorID is
        // the current room id.
        val path = "file://${externalCacheDir}/gameBlindBox/index.html"

        val isHasCache = File("${externalCacheDir}/gameBlindBox/index.html").exists()
        if (isHasCache) {
            mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(
                path, 5
            )
        } else {
            mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(
                WebUrlConfig.blindBoxGameUrl, 5
            )
        }

        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setAgentId(AudioRoomManager.roomSession?.roomId)

        val h5GameBean = H5GameBean()
        h5GameBean.game = ""
        h5GameBean.type = "openGame"
        val dataBean = H5GameBean.DataBean()
        dataBean.anchorID = AudioRoomManager.roomSession?.roomId
        h5GameBean.dataBean = dataBean
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .sendMessage(JsonUtil.toJson(h5GameBean))
    }

    /**
     * Luck prize banner on its own barrage line for 5000 ms. A mysterious gift hides the gift
     * name. For example, mutil 10 reads "… 获得10倍大奖！". contents must be non-null, since every read
     * uses !!.
     */
    private fun showLuckGiftBarrage(msg: NormalMsg) {
        val view = View.inflate(this, R.layout.chatting_room_gift, null)

        if (msg.contents!!.is_mysterious == 1) {
            view.findViewById<MarqueeTextView>(R.id.tv_content).text = msg.nickname + " 送的 神秘礼物 获得" + msg.contents!!.mutil + "倍大奖！"
        } else {
            view.findViewById<MarqueeTextView>(R.id.tv_content).text = msg.nickname + " 送的 " + msg.contents!!.grab + " 获得" + msg.contents!!.mutil + "倍大奖！"
        }
        mPresent.findViewById<BarrageLine>(R.id.luck_gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.luck_gift_fv).addBarrageView(view)
    }


    /**
     * Station rooms follow the host through userVm and then run followHost locally. Other rooms
     * call roomVm.followChat, whose result reaches handleFollowResult.
     */
    private fun followChat() {
        if (AudioRoomManager.roomSession?.roomType == 2) {
            userVm.addConcern(true, AudioRoomManager.roomSession!!.hostUid, LifeCircleCallBack<FollowBean>(lifecycle) { followBean ->
                followHost()
            })
        } else {
            roomVm.followChat()
        }
    }


    /**
     * Applies mic messages to the station seat view. A seat index is the user's type minus 1. A
     * seat left by its user becomes a placeholder named "虚位以待" with type i + 1, and keeps status 2
     * if it was locked.
     */
    private fun handleMicAction(actionMsgBean: ActionMsgBean) {
        when (actionMsgBean.action) {
            MsgType.DOWN_FROM_MIC.value -> {
                val bean = actionMsgBean as MsgBean
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                    // 我自己下麦要关闭音乐
                    MusicManager.getInstanceLazy().stopMusic()
                    mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
                }
                val size = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size
                // Every seat is scanned, so each seat holding the leaving uid is reset. For
                // example, a locked seat at index 2 becomes placeholder type 3 with status 2.
                for (i in 0..size-1) {
                    val item = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i] as UserInfo
                    if (bean.msg!!.fromUserInfo.uid == item.uid) {
                        val status = item.status
                        // 下麦后初始化UI
                        val userInfo = UserInfo().apply {
                            nickname = "虚位以待"
                            type = i + 1
                            this.status = if (status == 2) 2 else 0
                        }
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat(i, userInfo)
                    }
                }
            }

            // The user is first passed to onUpToMic and then written into seat type - 1.
            MsgType.UP_TO_MIC.value -> {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).onUpToMic((actionMsgBean as MsgBean).msg!!.fromUserInfo)
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat(actionMsgBean.msg!!.fromUserInfo.type - 1, actionMsgBean.msg!!.fromUserInfo)
            }

            MsgType.BAN_MIC.value -> mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.toUserInfo!!.type - 1, actionMsgBean.msg!!.toUserInfo)

            MsgType.BAN_USER_MIC.value -> mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.toUserInfo!!.type - 1, actionMsgBean.msg!!.toUserInfo)

            MsgType.APPLY_MIC_AGREE.value -> mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.toUserInfo!!.type - 1, actionMsgBean.msg!!.toUserInfo)

            MsgType.REMOVE_MIC.value -> {
                val size = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size
                for (i in 0..size-1) {
                    val item = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i] as UserInfo
                    if ((actionMsgBean as MsgBean).msg!!.toUserInfo!!.uid == item.uid) {
                        val status = item.status
                        val userInfo = UserInfo().apply {
                            type = i + 1
                            nickname = "虚位以待"
                            this.status = if (status == 2) 2 else 0
                        }
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat(i, userInfo)
                    }
                }
            }

            MsgType.LEVEL_CHAT.value -> {
                val size = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size
                for (i in 0..size-1) {
                    val item = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i] as UserInfo
                    if ((actionMsgBean as MsgBean).msg!!.fromUserInfo.uid == item.uid) {
                        val status = item.status
                        //下麦后初始化UI
                        val userInfo = UserInfo().apply {
                            nickname = "虚位以待"
                            type = i + 1
                            this.status = if (status == 2) 2 else 0
                        }

                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat(i, userInfo)
                    }
                }
            }

            MsgType.MIC_CTRL.value,
            MsgType.SWITCH_MYSTERY.value,
            MsgType.REFRESH_MIC.value ->
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.fromUserInfo.type - 1, actionMsgBean.msg!!.fromUserInfo)

            MsgType.LOCK_MIC.value -> mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.toUserInfo!!.type - 1, actionMsgBean.msg!!.toUserInfo)

            // Station emoji play on the sender's seat only when the message carries an emoji bean.
            MsgType.EMOJI.value -> if ((actionMsgBean as EmojiItemMsg).emojiBean != null) {
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).showEmoji(actionMsgBean.msg!!.fromUserInfo.type - 1, actionMsgBean.emojiBean)
            }

            MsgType.KICK_OUT.value -> {
                val size = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size
                for (i in 0..size-1) {
                    val item = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i] as UserInfo
                    if ((actionMsgBean as MsgBean).msg!!.toUserInfo!!.uid == item.uid) {
                        val status = item.status
                        //下麦后初始化UI
                        val userInfo = UserInfo().apply {
                            nickname = "虚位以待"
                            type = i + 1
                            this.status = if (status == 2) 2 else 0
                        }

                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat(i, userInfo)
                    }
                }
            }
            else -> {
            }
        }
    }






    /**
     * Draws the hall PK panel. sub is red_amount minus blue_amount, and the drawables depend on
     * whether this room is the red side (red_id equals the room id). For example, red 300 and blue
     * 200 give sub 100: the red side sees pk_pb_red and, at status 3, the win title, while the
     * blue side sees pk_pb_blue and the lose title.
     */
    private fun updatePkInfo(bean: EnterRoomBean.RoomPkInfoBean) {
        val sub = bean.red_amount.toInt() - bean.blue_amount.toInt()
        // The old countdown ends here, so its finishing layout applies before the new state is set.
        pkTimer?.run { cancel(); onFinish() }

        // Status 0 hides the panel. 1 and 2 show it as running, 3 shows the result until its
        // countdown ends, and any other status only cancels the old timer.
        when (bean.status) {
            0 -> mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility =
                View.GONE
            1, 2 -> {
                // This LayoutParams object is shared by the tick and finish callbacks. The
                // progress bar's top margin is 3dp during the countdown and 7dp after it.
                val layoutParams =
                    mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                        .layoutParams as ConstraintLayout.LayoutParams
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility =
                    View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                    .setBackgroundResource(R.drawable.pk_title_con_img)
                // An end_time of "0" leaves the panel without a countdown. Any other value is read
                // as seconds, so "120" runs 120000 ms showing "倒计时：" plus Utility.secToTime2 of
                // the remaining seconds.
                if (!TextUtils.equals(bean.end_time, "0")) {
                    pkTimer = object : CountDownTimer(
                        bean.end_time.toLong() * 1000,
                        1000
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).visibility =
                                View.VISIBLE
                            layoutParams.topMargin = DensityUtil.dp2px(3f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .layoutParams = layoutParams
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg)
                                .setBackgroundResource(R.drawable.pk_content_bg)
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).text =
                                "倒计时：" + Utility.secToTime2(millisUntilFinished / 1000)
                        }

                        override fun onFinish() {
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).visibility =
                                View.GONE
                            layoutParams.topMargin = DensityUtil.dp2px(7f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .layoutParams = layoutParams
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg)
                                .setBackgroundResource(R.drawable.pk_content_small_bg)
                        }
                    }.start()
                }
                if (TextUtils.equals(
                        bean.red_id,
                        AudioRoomManager.roomSession?.roomId
                    )
                ) {
                    when {
                        sub > 0 -> {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_red)
                        }
                        sub < 0 -> {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_red2)
                        }
                        sub == 0 -> mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_draw2)
                    }
                } else {
                    sub.let {
                        if (sub > 0) {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_blue)
                        } else if (sub < 0) {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_blue1)
                        } else if (sub == 0) {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_draw)
                        }
                    }
                }
            }
            3 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility =
                    View.VISIBLE
                // hide the PK panel once the result countdown ends
                pkTimer = object : CountDownTimer(
                    bean.end_time.toLong() * 1000,
                    1000
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility =
                            View.GONE
                    }
                }.start()
                if (TextUtils.equals(
                        bean.red_id,
                        AudioRoomManager.roomSession?.roomId
                    )
                ) {
                    if (sub > 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_red)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_win_img)
                    } else if (sub < 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_red2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_lose_img)
                    } else if (sub == 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_draw2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(
                            R.drawable.pk_title_draw_img
                        )
                    }
                } else {
                    if (sub > 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_blue)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_lose_img)
                    } else if (sub < 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_blue1)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_win_img)
                    } else if (sub == 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_draw)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                }
            }
        }
    }


    private fun onRoomUserInfo(info: RoomUserInfo) {
        applyRoomUserInfo(info)
    }


    private fun onUserInfo(info: UserInfo) {
        bindHostInfo(info)
    }


    private fun onMapReceived(map: HashMap<String, Int>) {
        updateSpeakingState(map)
    }


    /**
     * speak 0 means the user may talk and the input sheet opens. Otherwise a toast shows "禁言剩余时间"
     * followed by the server's time value.
     */
    private fun onTextStatus(bean: TextStatusBean) {
        if (bean.speak == 0) {
            inputDialog.show(supportFragmentManager)
        } else {
            ToastUtil.showToast(this, "禁言剩余时间" + bean.time)
        }
    }


    /**
     * Keeps the list and hands it to the station seats in room type 2 or to MicView otherwise.
     */
    private fun updateUserList(list: ArrayList<UserInfo>) {
        userList = list
        if (AudioRoomManager.roomSession?.roomType == 2) {
            showStationMics(list)
        } else {
            updateMicList(list)
        }
    }


    /**
     * A room that needs a password opens the password dialog for that session.
     */
    private fun onRoomSession(session: RoomSession) {
        showPasswordDialog(session)
    }


    /**
     * Replaces the red packet queue with the server's list. A non-empty list shows the entry and
     * count and restarts the countdown from the head's expiry. For example, a head expiring 45 s
     * from now gives about 45000 ms. An empty list hides the entry and clears the countdown flag.
     */
    private fun onRedPacketBase(bean: RedPacketBaseBean) {
        redPacketBean = bean
        redPacketList.clear()
        redPacketList.addAll(bean.collections)
        val show = redPacketList.isNotEmpty()
        if (show) {
            mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                View.VISIBLE
            mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text =
                redPacketList.size.toString() + "个"
            val left = redPacketList[0].expired_at * 1000 - System.currentTimeMillis()
            startRedPacketTimer(left)
        } else {
            mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                View.INVISIBLE
            autoScroll = true
        }
    }



    /**
     * The station gift button always targets the host, so hostUserInfo must already be set.
     */
    private fun onGiftClick2(view: View) {
        giftDialog.show(supportFragmentManager)
        giftDialog.setTargetUser(hostUserInfo)
    }


    /**
     * Writes the user's manager role, chat-closed flag, mic seat and luck coins into the shared
     * managers. It then updates role-dependent UI, and calls refreshMicButtons last because that
     * reads the mic position set here.
     */
    private fun applyRoomUserInfo(info: RoomUserInfo) {
        AudioRoomManager.setUserRole(info.is_manager)
        AudioRoomManager.mCloseChat = info.screen
        AudioRoomManager.setMicPosition(info.type)
        UserInfoManager.userGiftInfo.accountLuckCoin = info.lucky
        if (AudioRoomManager.roomSession?.roomType == 2) {
            updateChatModeByUser(info)
        } else {
            refreshRoleUi(info)
        }
        refreshMicButtons()
    }


    private fun onLiveFinish(bean: LiveFinishBean) {
        LiveFinishDialog(this, bean).show()
    }


    /**
     * An empty list leaves the banner as it was. A non-empty list is copied into a new ArrayList
     * before Banner.update.
     */
    private fun onBannerList(list: List<Any?>) {
        if (list.isNotEmpty()) {
            val resultList = ArrayList<Any?>()
            resultList.addAll(list)
            val banner = mPresent.findViewById<Banner>(R.id.banner)
            if (banner != null) {
                banner.update(resultList)
            }
        }
    }

    private var recordAudioTime = 0


    /**
     * Chest prize banner in the full-service goddess layout, staying 5000 ms.
     */
    private fun showChestWinBarrage(msg: NormalMsg) {
        val chattingFullServiceGoddess: Int =
            R.layout.chatting_full_service_goddess
        val view: View = View.inflate(this, chattingFullServiceGoddess, null)
        view.findViewById<MarqueeTextView>(R.id.tv_content).setText(
            Html.fromHtml(
                "<font color='#E4B9E8'>恭喜</font>" +
                        msg.nickname + "<font color='#E4B9E8'>送出</font>" +
                        msg.grab_name + "<font color='#ffec2b'>" +
                        msg.chest_name +
                        "</font>,<font color='#E4B9E8'>开出</font><font color='#ffec2b'>" +
                        msg.grab_name + "</font>"

            )
        )
        presentView.findViewById<BarrageLine>(R.id.gift_fv)
            .setStayTime(5000L)
        presentView.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        view.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
    }

    private var codeQuery = 0


    /**
     * A seat index is valid when 0 ≤ index < seat count. With 8 seats, types 1 to 8 map to indices
     * 0 to 7, while type 0 maps to -1 and is rejected.
     */
    private fun isSeatIndex(index: Int): Boolean {
        return index >= 0 && index < mPresent.findViewById<MicView>(R.id.mic_rv).data.size
    }


    // Applies a mic-related room message to the mic seat list
    private fun handleMicMessage( bean: ActionMsgBean) {
        // When this user leaves a seat in a charmType 1 room, the mic position becomes 0 and the
        // seat charm is reloaded. Music stops in every case where this user leaves.
        if(bean.action == MsgType.DOWN_FROM_MIC.value) {
            if((bean as MsgBean).msg!!.fromUserInfo.uid .toString() == UserInfoManager.uid) {
                AudioRoomManager.getRoomSession()?.let {
                    if (it.charmType == 1) {
                        AudioRoomManager.setMicPosition(0)
                        Log.e("123","\u4e0b\u9ea6666666666666666666666666")
                        roomVm.loadPitMikeInfo()
                    }
                }
                MusicManager.getInstanceLazy().stopMusic()
                mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
            }

            // Each seat holding the leaving user becomes an empty placeholder of type i + 1,
            // keeping status 2 if locked, with charm 0 and no avatar. The third argument of
            // refreshMicItem is true when charmType is 1.
            for (i in 0..mPresent.findViewById<MicView>(R.id.mic_rv).data.size-1){
                val userInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[i]
               if( bean.msg!!.fromUserInfo.uid==userInfo.uid){
                   val info = UserInfo()
                  if(userInfo.status==2){
                      info.nickname ="虚位以待"
                      info.type =   i + 1
                      info.status = 2//状态加锁。status为2的时候是就 鎖
                      info.own_mike = 0
                      info.avatar =""
                  }else{
                      info.nickname ="虚位以待"
                      info.type =   i + 1
                      info.status = 0//状态加锁。status为2的时候是就 鎖
                      info.own_mike = 0
                      info.avatar =""
                  }
                   mPresent.findViewById<MicView>(R.id.mic_rv).refreshMicItem(i, info,AudioRoomManager.getRoomSession()?.charmType  == 1)

               }

            }
            updateGiftDialog()

        }else if(bean.action == MsgType.UP_TO_MIC.value) {
            // The moving user is first passed to vacateSeatOf, then written into seat type - 1 if
            // that index is inside the seat list.
            mPresent.findViewById<MicView>(R.id.mic_rv).vacateSeatOf((bean as MsgBean).msg!!.fromUserInfo)
            if (isSeatIndex(bean.msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    bean.msg!!.fromUserInfo.type - 1,
                    bean.msg!!.fromUserInfo
                )
            }
            updateGiftDialog()
        }else if(bean.action == MsgType.BAN_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    bean.msg!!.toUserInfo!!.type - 1,
                    bean.msg!!.toUserInfo!!

                )
            }

        }else if(bean.action == MsgType.BAN_USER_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    bean.msg!!.toUserInfo!!.type - 1,
                    bean.msg!!.toUserInfo!!

                )
            }


        }else if(bean.action == MsgType.APPLY_MIC_AGREE.value) {


            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    bean.msg!!.toUserInfo!!.type - 1,
                    bean.msg!!.toUserInfo!!

                )
            }

            updateGiftDialog()
        }else if(bean.action == MsgType.REMOVE_MIC.value) {
            // If the removed user is this user in a charmType 1 room, the seat charm is reloaded.
            // A null toUserInfo skips that step, but the seat scan below still reads toUserInfo
            // with !!.
            if((bean as MsgBean).msg!!.toUserInfo  !=null){
                if( bean.msg!!.toUserInfo!!.uid .toString() == UserInfoManager.uid) {
                    AudioRoomManager.getRoomSession()?.let {
                        if (it.charmType == 1) {
                            roomVm.loadPitMikeInfo()
                        }
                    }
                }
            }

            for (i in 0..mPresent.findViewById<MicView>(R.id.mic_rv).data.size-1){
                val userInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[i]
                if(bean.msg!!.toUserInfo!!.uid==userInfo.uid){
                    val info = UserInfo()
                    if(userInfo.status==2){
                        // Removed seats get the seat number in front of the placeholder name:
                        // index 2 becomes "3虚位以待".
                        info.nickname =""+(i+1)+"虚位以待"
                        info.type =   i + 1
                        info.avatar =""
                        info.status = 2//状态加锁。status为2的时候是就 鎖

                    }else{
                        info.nickname =""+(i+1)+"虚位以待"
                        info.type =   i + 1
                        info.avatar =""
                        info.status = 0//状态加锁。status为2的时候是就 鎖

                    }

                    mPresent.findViewById<MicView>(R.id.mic_rv).refreshMicItem(i, info,AudioRoomManager.getRoomSession()?.charmType  == 1)

                }

            }

            updateGiftDialog()
        }else if(bean.action == MsgType.LEVEL_CHAT.value) {
            for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
                val userInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[i]
                if((bean as MsgBean).msg!!.fromUserInfo.uid == userInfo.uid) {
                    val info = UserInfo()
                    if(userInfo.status==2){
                        info.nickname ="虚位以待"
                        info.type =   i + 1
                        info.status = 2//状态加锁。status为2的时候是就 鎖
                        info.own_mike = 0
                        info.avatar =""
                    }else{
                        info.nickname ="虚位以待"
                        info.type =   i + 1
                        info.status = 0//状态加锁。status为2的时候是就 鎖
                        info.own_mike = 0
                        info.avatar =""
                    }
                    mPresent.findViewById<MicView>(R.id.mic_rv).refreshMicItem(i, info,AudioRoomManager.getRoomSession()?.charmType  == 1)
                }
            }

            updateGiftDialog()
        }else if(bean.action == MsgType.MIC_CTRL.value ||
            bean.action == MsgType.SWITCH_MYSTERY.value ||
            bean.action == MsgType.REFRESH_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    bean.msg!!.fromUserInfo.type - 1,
                    bean.msg!!.fromUserInfo
                )
            }
        }
        else if(bean.action == MsgType.LOCK_MIC.value) {
            if (isSeatIndex((bean as MsgBean).msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(
                    bean.msg!!.toUserInfo!!.type - 1,
                    bean.msg!!.toUserInfo!!
                )
            }
        }
        else if(bean.action == MsgType.EMOJI.value) {
            if((bean as EmojiItemMsg).emojiBean!=null &&
                isSeatIndex(bean.msg!!.fromUserInfo.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).showEmoji(
                    bean.msg!!.fromUserInfo.type - 1,
                    bean.emojiBean!!
                )
            }
        }
        else if(bean.action == MsgType.KICK_OUT.value) {
            // Seats of a kicked user are reset with updateItem rather than refreshMicItem, and
            // charmType 1 rooms reload seat charm for each such seat.
            for (i in 0 until mPresent.findViewById<MicView>(R.id.mic_rv).data.size) {
                val userInfo = mPresent.findViewById<MicView>(R.id.mic_rv).data[i]
                if((bean as MsgBean).msg!!.toUserInfo != null &&
                    bean.msg!!.toUserInfo!!.uid == userInfo.uid
                ) {
                    val info = UserInfo()
                    if(userInfo.status==2){
                        info.nickname =""+(i+1)+"虚位以待"
                        info.type =   i + 1
                        info.avatar =""
                        info.status = 2//状态加锁。status为2的时候是就 鎖

                    }else{
                        info.nickname =""+(i+1)+"虚位以待"
                        info.type =   i + 1
                        info.avatar =""
                        info.status = 0//状态加锁。status为2的时候是就 鎖

                    }

                    mPresent.findViewById<MicView>(R.id.mic_rv).updateItem(i, info)
                    AudioRoomManager.getRoomSession()?.let {
                        if (it.charmType == 1) {
                            roomVm.loadPitMikeInfo()
                        }
                    }
                }
            }
            updateGiftDialog()
        }
        else if(bean.action == MsgType.CLEAR_MIKE.value) {
            // Type 0 is skipped, and so is an index outside the seat list. Otherwise the charm of
            // seat type - 1 is reset.
            if((bean as MsgBean).msg!!.toUserInfo != null && bean.msg!!.toUserInfo!!.type != 0 &&
                isSeatIndex(bean.msg!!.toUserInfo!!.type - 1)) {
                mPresent.findViewById<MicView>(R.id.mic_rv).resetMicCharm(
                    bean.msg!!.toUserInfo!!.type - 1
                )
            }
        }
        else if(bean.action == MsgType.INVITE_TO_MIC.value) {
            // An invite only records the new mic position. The caller's refreshMicButtons then
            // shows it.
            AudioRoomManager.setMicPosition((bean as MsgBean).msg!!.toUserInfo!!.type)
        }

        // userList is refreshed from MicView after every message, whatever its action.
        userList=   mPresent.findViewById<MicView>(R.id.mic_rv).micList

    }


    /**
     * Binds the station layout: top bars, shared counters (room number, contribution, stay time,
     * guard count), the music icon on rejoin, the host-only controls and the guard headers. Power
     * is popularity plus online count times 5. For example, 1200 and 30 give "能量：1350", with the
     * first two characters in cyan.
     */
    private fun refreshRoomInfo(roomInfo: ChatRoomInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = View.VISIBLE
        mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.VISIBLE
        mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.VISIBLE
        mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.GONE
        AudioRoomManager.mRoomGoodNumber = roomInfo.joinChatBean.host_info.room_good_number
        AudioRoomManager.contribute = roomInfo.joinChatBean.host_info.popularity_int.toLong()
        countdownSeconds = roomInfo.joinChatBean.host_info.stay_time
        unreadCount = roomInfo.joinChatBean.host_info.guard_num
        // On a rejoin the music icon stays or comes back if a track is loaded. On a fresh join it
        // is cleared and hidden.
        if (AudioRoomManager.isReJoin) {
            if (MusicManager.getInstanceLazy().currentMusic != null && mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility == View.GONE) {
                onPlayStateChanged(MusicManager.getInstanceLazy().isPlaying)
            } else {
                mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
                mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
            }
        } else {
            mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
            mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
        }
        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).visibility =
            if (AudioRoomManager.isRoomHost()) View.GONE else View.VISIBLE
        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).text = if (AudioRoomManager.isRoomHost())
            unreadCount.toString() + "人守护"
        else if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1) "守护主播"
        else unreadCount.toString() + "人守护"
        ImgUtil.loadImage(
            this@RoomActivity,
            roomInfo.joinChatBean.host_info.guard_first,
            mPresent.findViewById<CircleImage>(R.id.guard_star_header_iv),
            R.drawable.chatting_mic_default
        )
        val powerSpannable =
            SpannableString("能量：" + (roomInfo.joinChatBean.host_info.popularity_int.toLong() + roomInfo.joinChatBean.host_info.online_int * 5))
        powerSpannable.setSpan(
            ForegroundColorSpan(
                Color.parseColor(
                    "#53DDEA"
                )
            ), 0, 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mPresent.findViewById<TextView>(R.id.power_tv).text = powerSpannable
        // A room_good_number of 0 shows the plain room id with no icon. Any other value shows that
        // number with the special-number icon.
        mPresent.findViewById<TextView>(R.id.station_room_id).text =
            "ID：" + if (roomInfo.joinChatBean.host_info.room_good_number == 0) AudioRoomManager.roomSession?.roomId else roomInfo.joinChatBean.host_info.room_good_number
        mPresent.findViewById<TextView>(R.id.station_room_id).setCompoundDrawablesWithIntrinsicBounds(
            if (roomInfo.joinChatBean.host_info.room_good_number == 0) 0 else R.drawable.chatting_room_icon_liang,
            0,
            0,
            0
        )
        mPresent.findViewById<TextView>(R.id.station_chat_online_num).text =
            roomInfo.joinChatBean.host_info.online_int.toString() + "观看"
        if (AudioRoomManager.isRoomHost()) {
            mPresent.findViewById<TextView>(R.id.live_time_tv).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                .setImageResource(R.drawable.chatting_radio_apply_list_btn)
        } else {
            mPresent.findViewById<TextView>(R.id.live_time_tv).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                .setImageResource(R.drawable.chatting_radio_up_to_mic)
        }
        mPresent.findViewById<MyMarqueeTextView>(R.id.station_main_tv).text =
            roomInfo.joinChatBean.host_info.name
        // guardHeaders always keeps slot 0. With mic_list [A, B] it becomes [A, B], and with an
        // empty or null list it stays [UserInfo()].
        guardHeaders.clear()
        guardHeaders.add(UserInfo())
        // The first mic user takes the placeholder slot, the rest are appended
        if (roomInfo.joinChatBean.mic_list != null) for ((index, it) in roomInfo.joinChatBean.mic_list.withIndex()) if (index == 0) guardHeaders.set(
            index,
            it
        ) else guardHeaders.add(it)
        guardHeaderAdapter.notifyDataSetChanged()
        mPresent.findViewById<WaveView>(R.id.station_mic_water).visibility =
            if (AudioRoomManager.isReJoin) View.VISIBLE else View.GONE
    }


    /**
     * Station title seat: the seat frame shows only when seat_frame is non-empty, and the avatar
     * loads into label_iv.
     */
    private fun showUserSeatInfo(user: UserInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility =
            View.VISIBLE
        if (TextUtils.isEmpty(user.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility =
                View.GONE
        } else {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility =
                View.VISIBLE
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                .setBackgroundResource(0)
            val url = user.seat_frame
            ImgUtil.loadImage(
                this, url, mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv),
                Int.MAX_VALUE
            )
        }

        //头像挂件
        ImgUtil.loadImage(this, user.avatar, mPresent.findViewById<ImageView>(R.id.label_iv))

    }


    /**
     * 接单开关切换
     */
    private fun updateDiversionSwitch(model: DiversionSwitchModel) {
        // The server response only confirms the switch, and the new state is taken by flipping the
        // local one. So 0 becomes 1 ("接单中") and 1 becomes 0 ("点击接单"), while the daily count comes
        // from the model.
        when (diversionState) {
            0 -> {
                diversionState = 1
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
            }
            1 -> {
                diversionState = 0
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
            }
        }
        mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text =
            "今日可接" + model.num + "次"
    }


    /**麦位状态切换*/
    private fun showStationMics(list: ArrayList<UserInfo>?) {
        // Hands the list to the station seat view and makes it visible.
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).setData(list)
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.VISIBLE
    }


    /**
     * 房间模式通知
     */
    private fun updateChatModeByUser(user: RoomUserInfo) {
        // Picks the station chat mode. A guard or a manager gets 0 with noble status and 3
        // without. Everyone else gets 2 with noble status and 4 without. handleMicStationClick
        // then reads these modes.
        val mode: Int = if (user.is_guard != -1 || AudioRoomManager.isRoomManager()) {
            if (UserInfoManager.userInfo!!.noble_status) {
                0
            } else {
                3
            }
        } else {
            if (user.is_guard == -1 && !AudioRoomManager.isRoomManager()) {
                if (UserInfoManager.userInfo!!.noble_status) {
                    2
                } else {
                    4
                }
            } else {
                3
            }

        }
        AudioRoomManager.chatMode = mode

        //跟心非主持人的关注按钮
        if (!AudioRoomManager.isRoomHost()) {
            // Non-hosts get the follow button's look from is_follow, where 1 means followed.
            setFollowButton(user.is_follow == 1)
        }
    }


    /**
     * 自己送出的礼物展示时，按礼物开关与是否幸运礼物决定是否提示
     */
    private fun onGiftShow(point: PointF?, model: GiftAnimationModel?) {
        // Vibrates only when giftShowA is in type 1 and the gift's sender is the current user.
        // This uses the galmeto UserInfoManager, not the quararen one.
        if (mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).type == 1 && model != null
            && com.galmeto.base.helper.UserInfoManager.getUserInfo() != null
        ) {
            if (model.uid == com.galmeto.base.helper.UserInfoManager.getUserInfo()!!.uid) {
                // With the gift switch on (its default), every own gift vibrates. With it off,
                // only gifts that are not luck gifts vibrate.
                if (SpUtil.getInstance("GiftSwitch").getBoolean("GiftSwitchState", true)) {
                    TipHelper.vibrate(this, 500L)
                } else if (!model.is_luck) {
                    TipHelper.vibrate(this, 500L)
                }
            }
        }
    }


    /**
     * 消息列表滚动到底部
     */
    private fun isWordListAtBottom(): Boolean {
        // Decides whether new messages should auto-scroll. True when all items fit on screen, or
        // when the list is idle and the last visible item is within the last four. For example, 50
        // items with item 46 visible returns true. Otherwise it returns false and, if no marker is
        // set, records micIndex as 49.
        val layoutManager = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .layoutManager as LinearLayoutManager
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        val lastState =
            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollState
        return if (visibleItemCount >= totalItemCount) { // 防止当屏幕内容小于1屏时有新信息来到列表不自动滚动到底部的bug
            micIndex = 0
            true
        } else if (lastPosition >= totalItemCount - 4 && lastState == RecyclerView.SCROLL_STATE_IDLE) {
            micIndex = 0
            true
        } else {
            if (micIndex == 0) {
                micIndex = totalItemCount - 1
            }
            false
        }
    }


    /**
     * 绑定id
     */
    private fun bindRoomInfo(roomChatModel: ChatRoomInfo) {
        // Binds the common layout: top bars and input, the music icon on rejoin, host-only
        // buttons, chat mode (from host_info.way), room number, title, online count and speaking
        // animation, and an identity tip when required.
        mPresent.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.VISIBLE
            mPresent.findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE
            mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility =
                View.VISIBLE
            mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility =
                View.GONE
            mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility =
                View.GONE
            mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility =
                View.GONE

        if (AudioRoomManager.isReJoin) {  //是否重新加入
            if (MusicManager.getInstanceLazy().currentMusic != null
                && mPresent.findViewById<ImageView>(R.id.music_iv).visibility == View.GONE
            ) {
                onPlayStateChanged(MusicManager.getInstanceLazy().isPlaying)
            } else {
                mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
                mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
            }
        } else {
            // On a fresh join the notice popup opens with the extra true argument. A rejoin skips
            // it.
            RoomNoticePopupWindow(
                this@RoomActivity,
                mPresent.findViewById<TextView>(R.id.notice_tv),
                roomChatModel.joinChatBean.host_info.note,
                true
            )
            mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
            mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
        }

        if (AudioRoomManager.isRoomHost()) {
            mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.GONE
        } else {
            mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.VISIBLE
            mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.VISIBLE
        }

        AudioRoomManager.chatMode = roomChatModel.joinChatBean.host_info.way
        AudioRoomManager.mRoomGoodNumber = roomChatModel.joinChatBean.host_info.room_good_number
        if (roomChatModel.joinChatBean.host_info.room_good_number == 0){
            mPresent.findViewById<TextView>(R.id.room_id).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.room_id_liang).visibility = View.GONE
            mPresent.findViewById<TextView>(R.id.room_id).text = "ID:${AudioRoomManager.roomSession?.roomId}"
        }else{
            mPresent.findViewById<TextView>(R.id.room_id).visibility = View.GONE
            mPresent.findViewById<TextView>(R.id.room_id_liang).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.room_id_liang).text = "${roomChatModel.joinChatBean.host_info.room_good_number}"

        }

        mPresent.findViewById<MarqueeTextView>(R.id.main_tv).text =
            roomChatModel.joinChatBean.host_info.name
        mPresent.findViewById<MarqueeTextView>(R.id.main_tv).startMarquee()

        mPresent.findViewById<TextView>(R.id.chat_online_num).text =
            "${roomChatModel.joinChatBean.host_info.online_int}观看"

        mPresent.findViewById<PAGView>(R.id.mic_water).visibility =
            if (AudioRoomManager.isReJoin) View.VISIBLE else View.GONE

        // Users with certification 1 whose identify_status is not 2 get the identity tip one
        // second later.
        UserInfoManager.userInfo?.let {
            //未绑定认证 弹窗
            if (it.certification == 1 && UserInfoManager.userInfo?.identify_status != 2){
                showAttestationTip()
            }
        }
    }



    /**
     * User clicks in the chat open the user card after a double-click guard.
     */
    override fun onUserClick(view: View, userInfo: UserInfo) {
        if (DoubleClickUtil.canClick()) {
            onShowUserCard(userInfo)
        }
    }


    override fun onMessageClick(type: MsgType, roomId: String) {
        when (type) {
            MsgType.WINNING_MSG -> //中奖消息
                GoldEggNewDialog().show(supportFragmentManager)
            else -> {}
        }
    }


    private val raiderStartDialogFragment: RaiderStartDialogFragment by lazy { RaiderStartDialogFragment() }


    /**
     * Sends a host-authored prompt to the room and also shows it in the local list.
     * RADIO_ATTENTION is not sent once isFollow is non-zero. The session and host info must both
     * be loaded, or the !! reads throw.
     */
    internal fun sendMsg(msgType: MsgType) {
        if (msgType == MsgType.RADIO_ATTENTION) {
            if (AudioRoomManager.isFollow != 0) {
                return
            }
        }

        val msgBean = MsgBean().apply {
            userAction = msgType.value
            msg = Msg().apply {
                chatId = AudioRoomManager.getRoomSession()!!.roomId
                // user_role is set to 2 on the object held by houseOwnerInfoLiveData itself, so
                // the change is visible to every other reader of that value.
                fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply { user_role = 2 }
                toUserInfo = UserInfo()
                content = ""
            }
        }

        channelVm.sendBean(msgBean)
        addActionMsg(msgBean)

    }


    /**
     * Applies the common seat list. It is stored on the session, the one-time follow guide uid is
     * handed over, and the seats and gift dialog are refreshed. If a type 1 room is not in normal
     * PK status, the PK state is restored once all 8 seats are present.
     */
    private fun updateMicList(number: ArrayList<UserInfo>) {


        (AudioRoomManager.getRoomSession() as ChatRoomInfo).micList = number

        mPresent.findViewById<MicView>(R.id.mic_rv).followUserId = followUserId
        followUserId = ""
        mPresent.findViewById<MicView>(R.id.mic_rv).data = number
        updateGiftDialog()
        mPresent.findViewById<MicView>(R.id.mic_rv).visibility = View.VISIBLE
        mPresent.findViewById<TextView>(R.id.delay_tv).visibility = View.VISIBLE

        // Restore the PK state once all eight mic seats are present
        if (AudioRoomManager.getRoomSession()?.roomType == 1 && AudioRoomManager.getRoomSession()?.pkStatus ?: 0 != PkType.status_in_normal.statusCode) {
            if ((AudioRoomManager.getRoomSession() as ChatRoomInfo).micList.size == 8) {
                val pkInfo = (AudioRoomManager.getRoomSession() as ChatRoomInfo).joinChatBean.pk_info
                // When the stored PK info has no red team, the team info is requested and
                // onPkInfoChanged restores the PK when it arrives.
                pkInfo.red?.let {
                    when (AudioRoomManager.getRoomSession()?.pkStatus ?: 0) {
                        PkType.status_in_pk.statusCode -> {
                            pkManager.onPkStart(pkInfo)
                            syncPkTime()
                        }
                        PkType.status_in_punish.statusCode -> {
                            pkManager.startPunish(pkInfo)
                            syncPkTime()
                        }
                        PkType.status_in_punish_end.statusCode -> {
                            pkManager.endPunish(pkInfo)
                        }
                    }
                } ?: roomVm.loadPkTeamInfo()
            }
        }

        // Registered listeners receive the seat count, for example 8 for a full common layout.
        MicNumberManager.listeners.forEach {
            it.onMicNumberChanged(mPresent.findViewById<MicView>(R.id.mic_rv).data.size)
        }
        // delay_tv is reset to "10ms" here, and showDelay overwrites it when
        // channelVm.delayLiveData emits.
        mPresent.findViewById<TextView>(R.id.delay_tv).text = "10ms"
    }



    /**
     * Click handler for the contributor row. It opens the rank of currentRoomId() with argument 1.
     */
    private fun onRankClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        roomRankDialog = RoomRankDialog.newInstance(currentRoomId(), 1)
        roomRankDialog?.show(supportFragmentManager)
    }


    /**
     * Tab change in the chat list: hides the new message tip, stores the tab, refilters and jumps
     * to the newest item.
     */
    private fun refreshWordList(pageIndex: Int) {
        findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
        this.pageIndex = pageIndex
        wordListAdapter.filterMessagesByType(this.pageIndex)
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollToPosition(wordListAdapter.itemCount - 1)
        layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
    }


    private var savedCount = 0

    private var savedIndex = 0

    private var savedType = 0


    // Routes an incoming action message to the matching UI update
    override fun onActionMsg(bean: ActionMsgBean) {
        // Mic actions call handleMicAction (station) or handleMicMessage before refreshMicButtons,
        // because those handlers update AudioRoomManager's mic position (for example
        // INVITE_TO_MIC) which the buttons then read.
        when (bean.action) {
            MsgType.TEXT_MSG.value -> {//系统公告
                addActionMsg(bean)
            }

            //有人进入直播间
            MsgType.JOIN_CHAT.value -> {
                //添加公告
                addActionMsg(bean)
                //进入房间动画
                onUserJoined(bean as MsgBean)
            }

            // Raider start and end messages are received but change nothing on this screen.
            MsgType.RAIDER_START.value,
            MsgType.RAIDER_END.value -> {
            }

            MsgType.LEVEL_CHAT.value -> {
                // Room type 2 routes mic changes through handleMicAction (the station seats) and
                // every other room type through handleMicMessage. The same split repeats below.
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicAction(bean)
                } else
                    handleMicMessage(bean)
                //收到用户退出房间 将该用户从麦上离开
                bean as MsgBean
                // The uid is compared as a string to match UserInfoManager.uid. If this
                // device's user sent the message, the local mic state is reset. For anyone else it
                // is treated as a join.
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                    // The user's own seat type is read from ownInfo before the position is
                    // cleared. If it was non-zero, controlMic is called with that type.
                    val type = (AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo.type
                    AudioRoomManager.setMicPosition(0)
                    Log.e("123", "下麦555555555555555555555555555")
                    refreshMicButtons()
                    if (type != 0) {
                        roomVm.controlMic(this, type, false)
                    }
                } else {
                    onUserJoined(bean)
                }
                bean.msg!!.fromUserInfo.uid

            }

            //有关麦的操作
            MsgType.UP_TO_MIC.value -> {
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicAction(bean)
                } else
                    handleMicMessage(bean)

                bean as MsgBean
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {

                    // On taking a seat, only charmType 1 rooms store the new position and reload
                    // seat charm here. The buttons are refreshed in every case.
                    if (AudioRoomManager.getRoomSession()?.charmType == 1) {
                        AudioRoomManager.setMicPosition(bean.msg!!.fromUserInfo.type)
                        roomVm.loadPitMikeInfo()
                    }

                    refreshMicButtons()

                }
            }

            MsgType.DOWN_FROM_MIC.value -> {
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicAction(bean)
                } else
                    handleMicMessage(bean)

                val bean = bean as MsgBean
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {

                    refreshMicButtons()
                }
            }
            //清空全麦
            MsgType.CLEAR_MIKE.value -> {
                // The host charm is reset through handleActionMsg (target type 0 or 9) before the
                // seat charm is reset by the mic handlers.
                handleActionMsg(bean)
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicAction(bean)
                } else
                    handleMicMessage(bean)
            }
            //锁麦
            MsgType.LOCK_MIC.value -> {
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicAction(bean)
                } else
                    handleMicMessage(bean)
            }
            //禁麦
            MsgType.BAN_MIC.value -> {
                bean as MsgBean
                // The target is compared with the session's meUid. This user's buttons refresh
                // before the seat is redrawn.
                if (bean.msg!!.toUserInfo != null && bean.msg!!.toUserInfo!!.uid == AudioRoomManager.getRoomSession()?.meUid) {
                    refreshMicButtons()
                }
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicAction(bean)
                } else
                    handleMicMessage(bean)
            }

            //开麦、关麦
            MsgType.MIC_CTRL.value -> {
                // Updates the host's mic badge, which changes only when this user is the host, and
                // then refreshes this user's buttons.
                handleActionMsg(bean)
                refreshMicButtons()
            }

            //房间内开启话题
            MsgType.OPEN_CHAT.value -> {
                // The chat-closed flag is 0 after OPEN_CHAT and 1 after CLOSE_CHAT. The flag is
                // also set from the room user info in applyRoomUserInfo.
                AudioRoomManager.mCloseChat = 0

                addActionMsg(bean)
            }
            //封印用户发言
            MsgType.BAN_USER_WORD.value -> {
                addActionMsg(bean)
            }
            //关闭话题
            MsgType.CLOSE_CHAT.value -> {
                AudioRoomManager.mCloseChat = 1
                addActionMsg(bean)
                //关闭话题时 如果在输入框 收起输入框
                if (inputDialog.dialog != null && inputDialog.dialog!!.isShowing) {
                    inputDialog.dismiss()
                }
            }
            //直播间重要变更
            MsgType.SPECIAL_MSG.value -> {
                bean as MsgBean
                // Only this exact content string raises the guard count. Non-guards still see
                // "守护主播" rather than the count.
                if (bean.msg!!.content == "守护了主播，Ta将获得守护的专属勋章和礼物") {
                    unreadCount++
                    mPresent.findViewById<TextView>(R.id.guard_anchor_tv).text = if ((AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo?.is_guard == -1) "守护主播" else "${unreadCount}人守护"
                }
                addActionMsg(bean)
            }
            //踢出用户
            MsgType.KICK_OUT.value -> {
                bean as MsgBean
                // A kick aimed at this user shows the server's text and finishes. A kick aimed at
                // someone else clears their seats unless their type is 0.
                if (bean.msg!!.toUserInfo != null && UserInfoManager.uid == bean.msg!!.toUserInfo?.uid.toString()) {
                    ToastUtil.show(this, bean.msg!!.toUserInfo?.msg!!)
                    finish()
                } else
                    if (bean.msg!!.toUserInfo?.type != 0) {
                        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                            handleMicAction(bean)
                        } else
                            handleMicMessage(bean)
                    }
            }
            //关闭房间
            MsgType.DELETE_GROUP.value -> {
                // Without a session the screen finishes at once. Otherwise a dialog with the host
                // icon (or "" when missing) reports the closure.
                if (AudioRoomManager.getRoomSession() == null) {
                    ToastUtil.show(this, "房间已关闭")
                    finish()
                    return
                }
                val iconPath = (AudioRoomManager.getRoomSession() as ChatRoomInfo).joinChatBean?.host_info?.icon ?: ""
                RoomClosedDialog(iconPath).show(this.supportFragmentManager)
            }

            //用户申请麦位
            MsgType.APPLY_MIC.value -> {
                showApplyNotice()
            }
            //同意上麦
            MsgType.APPLY_MIC_AGREE.value -> {
                bean as MsgBean
                // A null toUserInfo ignores the message entirely. Otherwise the buttons refresh
                // when it is this user, and the seat is updated for anyone.
                bean.msg!!.toUserInfo?.let { perUser ->
                    if (perUser.uid.toString() == UserInfoManager.uid)
                        refreshMicButtons()
                    if (AudioRoomManager.getRoomSession()?.roomType == 2) handleMicAction(bean) else handleMicMessage(bean)
                }
            }
            //禁止(允许)用户使用麦位
            MsgType.BAN_USER_MIC.value -> {
                if (AudioRoomManager.getRoomSession()?.roomType == 2) handleMicAction(bean) else handleMicMessage(bean)
                bean as MsgBean
                if (bean.msg!!.toUserInfo != null && bean.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.uid) {

                    // This user's buttons refresh only when the session's userType is not 0.
                    if (AudioRoomManager.getRoomSession()?.userType != 0) {
                        refreshMicButtons()
                    }
                }
            }

            //移出麦位
            MsgType.REMOVE_MIC.value,
            //有人被邀请上麦
            MsgType.INVITE_TO_MIC.value -> {
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicAction(bean)
                } else
                    handleMicMessage(bean)
                refreshMicButtons()
            }

            MsgType.ROOM_COLLECT.value -> {
                addActionMsg(bean)
            }

            MsgType.FULL_SERVICE_GIFT.value -> {
                showGiftMessage(bean as MsgGiftMsg)
            }

            MsgType.SET_MIC_COUNT_DOWN.value -> {
                roomVm.updateMicCountDown()
            }

            MsgType.FULL_SERVICE_BALLOON_BANNER.value -> {

            }

            // Charm updates carry a serial number, and only a newer one is applied. For example,
            // with 12 stored, 11 is dropped and 13 is applied. charmType 1 rooms update own_mike
            // and other rooms update mike from the message.
            MsgType.REFRESH_MIKE.value -> {
                bean as MikeMsg
                if (bean.mikeBean == null) {
                    return
                }
                if (bean.mikeBean.serial_number.toLong() > mikeSerial) {
                    mikeSerial = bean.mikeBean.serial_number.toLong()
                    GlobalScope.launch {
                        refreshCharmViews(bean, this@RoomActivity)
                    }
                    if (AudioRoomManager.getRoomSession()?.charmType == 1) {
                        mPresent.findViewById<MicView>(R.id.mic_rv).updateOwnMike(bean)
                    } else {
                        mPresent.findViewById<MicView>(R.id.mic_rv).updateMikeFromMsg(bean)
                    }
                    //往麦子传值
                }
            }

            MsgType.FULL_SERVICE_BALLOON_ANIM.value -> {
                mPresent.findViewById<HotAirBalloonView>(R.id.balloon_view).apply {
                    bean as MsgBean
                    // The content's "xxx" is replaced by the room name and "*" by the gift count,
                    // both as literal text. For example, "xxx送出*个" with room R and count 3 becomes
                    // "R送出3个".
                    showContent(
                        bean.msg!!.content.replace("xxx", bean.msg!!.roomInfo.roomName).replace("*", bean.msg!!.roomInfo.giftNum)
                    )
                }
            }


            MsgType.ROLE_SET.value -> {     //设为管理员
                roomVm.updateMyInfo()
            }

            MsgType.REFRESH_HAT.value -> {
                bean as HatChangeMsg
                mPresent.findViewById<MicView>(R.id.mic_rv).apply {
                    updateHat(bean)
                }
            }

            MsgType.HAT_SWITCH.value -> {
                roomVm.updateRoomInfo()
            }

            MsgType.UPDATE_CHAT_INFO.value -> {
                roomVm.updateRoomInfo()
            }

            MsgType.HALL_PK_ENTRANCE.value -> {
                val roomPkInfo = (bean as MsgBean).msg!!.roomPkInfo
                updatePkInfo(roomPkInfo)
            }
            MsgType.ROOM_PK_START.value -> {
                pkManager.onPkStart((bean as PkInfoMsg).pkInfo)
                syncPkTime()
            }
            MsgType.ROOM_PK_RANK_CHANGE.value -> {
                bean as PkInfoMsg
                // Progress messages must carry a serial greater than lastTime, so a late or
                // repeated update does not move the PK progress backwards.
                if (bean.pkInfo.serial_number > lastTime) {
                    lastTime = bean.pkInfo.serial_number
                    pkManager.onPkProgress(bean.pkInfo)
                }

            }

            MsgType.ROOM_PK_END.value -> {
                pkManager.onPkReset()
            }

            MsgType.ROOM_PK_OVERTIME_NOTICE.value -> {
                // The overtime dialog is shown while allowing state loss. Confirming asks roomVm
                // to add PK time.
                PkOvertimeSureDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        roomVm.addPkTime()
                    }
                }).showByAllowingStateLoss(supportFragmentManager)
            }

            MsgType.ROOM_PK_OVERTIME.value -> {
                val pkInfo = (bean as PkInfoMsg).pkInfo
                // pk_time_rest is in seconds. For example, 60 restarts the mic view countdown at
                // 60000 ms.
                mPresent.findViewById<MicView>(R.id.mic_rv).startCountdown(pkInfo.pk_time_rest.toLong() * 1000)
            }
            MsgType.ROOM_PK_PUNISH_START.value -> {
                (bean as PkInfoMsg)
                // onPkAward is given this activity, so it is skipped once the activity is
                // destroyed.
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    pkManager.onPkAward(this@RoomActivity, bean.pkInfo)
                    syncPkTime()
                }
            }

            MsgType.ROOM_PK_PUNISH_END.value -> {
                pkManager.onPunishEnd()
            }

            // The packet's sender details are copied into the collection, which is then queued and
            // counted. A countdown starts only when none is running, so a second packet arriving
            // during the first one's countdown only raises the count to 2.
            MsgType.RED_PACKET_MSG.value -> {//送红包消息 用户广播
                addActionMsg(bean)
                var tempBean: RedPacketBean = (bean as RedPacketMsg).collection!!
                tempBean.face = bean.msg!!.fromUserInfo.avatar
                tempBean.nickname = bean.msg!!.fromUserInfo.nickname
                tempBean.user_id = bean.msg!!.fromUserInfo.uid.toString()
                redPacketList.add(tempBean)
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.VISIBLE
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text = redPacketList.size.toString() + "个"

                if (autoScroll) {
                    val diff = redPacketList[0].expired_at * 1000 - System.currentTimeMillis()
                    startRedPacketTimer(diff)
                }
            }

            MsgType.RED_PACKET_BOARDCAST.value -> {
                showRedPacketMessage(bean as RedPacketMsg)
            }

            // Clears the adapter's messages and then adds the clear notice itself as the first new
            // line.
            MsgType.CLEAR_CHAT.value -> {
                wordListAdapter.clearMessages()
                addActionMsg(bean)
            }

            MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value -> {
                addActionMsg(bean)
            }

            MsgType.EMOJI.value -> {
                // In room type 2 only handleMicAction runs. Other rooms get both the mic message
                // and the action message.
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicAction(bean)
                } else {
                    handleMicMessage(bean)
                    handleActionMsg(bean)
                }
                bean as EmojiItemMsg
                // 特定表情延迟2秒后处理
                if (bean.emojiBean!!.emoji_group_id == 1 && (bean.emojiBean!!.emoji_id == 1 || bean.emojiBean!!.emoji_id == 35)
                    || bean.emojiBean!!.emoji_group_id == 4 && (bean.emojiBean!!.emoji_id == 77 || bean.emojiBean!!.emoji_id == 75)) {
                    val handler = Handler()
                    val runnable = Runnable {
                        addActionMsg(bean)
                    }
                    handler.postDelayed(runnable, 2000)
                }else if (bean.emojiBean!!.emoji_group_id == 4 && bean.emojiBean!!.emoji_id == 89){
                    val handler = Handler()
                    val runnable = Runnable {
                        addActionMsg(bean)
                    }
                    handler.postDelayed(runnable, 2000)
                }
            }
            //开宝箱
            MsgType.GIFT_CHEST.value -> {
                bean as MsgGiftMsg
                // A chest gift needs both a receiver and a gift bean. Otherwise the message is
                // ignored.
                if (bean.msg!!.toUserInfo != null && bean.giftBean != null) {
                    val toId = bean.msg!!.toUserInfo!!.uid
                    sendGiftToUser(bean, bean.giftBean, bean.msg!!.fromUserInfo, bean.msg!!.toUserInfo)
                }
            }
            //多人礼物
            MsgType.GIFT_MANY_PEOPLE.value -> {
                // One receiver goes through sendGiftToUser and several go through sendGiftToUsers.
                // An empty list does nothing, and missing avatars or nicknames become "".
                bean as ManyPGiftMsg
                if (bean.msg!!.toUsers!!.size == 1) {
                    val toUser = UserInfo()
                    toUser.avatar = bean.msg!!.toUsers!![0].avatar ?: ""
                    toUser.nickname = bean.msg!!.toUsers!![0].nickname ?: ""
                    toUser.uid = bean.msg!!.toUsers!![0].uid
                    sendGiftToUser(bean, bean.giftBean!!, bean.msg!!.fromUserInfo, toUser)
                }
                if (bean.msg!!.toUsers!!.size > 1) {
                    var allUser = ArrayList<UserInfo>()
                    for (i in 0 until bean.msg!!.toUsers!!.size) {
                        var toUser = UserInfo()
                        toUser.avatar = bean.msg!!.toUsers!![i].avatar ?: ""
                        toUser.nickname = bean.msg!!.toUsers!![i].nickname ?: ""
                        toUser.uid = bean.msg!!.toUsers!![i].uid
                        allUser.add(toUser)
                    }
                    sendGiftToUsers(bean, bean.giftBean!!, bean.msg!!.fromUserInfo, allUser)
                }
            }
            //中奖信息
            MsgType.WINNING_MSG.value -> {
                val obj = bean as MsgGiftMsg
                // A winning message is added to the chat unless it came from the big IM group
                // while DataConfig.winningHidden is set. Prizes at or above
                // egg_floating_screen_cost also get a top notice.
                if (obj.msg!!.chatId != EnvironmentConfig.instance.imConfig.imBigGroupID || !DataConfig.winningHidden) {
                    addActionMsg(bean)
                }
                if (obj.giftBean.price >= EnvironmentConfig.instance.imConfig.egg_floating_screen_cost) {
                    val data = TopNotifyBean("恭喜<font color='#ff9600'> ${obj.msg!!.fromUserInfo.nickname} </font>在砸蛋活动中砸出<font color='#ff9600'> ${obj.giftBean.name}!!! </font>", R.drawable.chatting_room_bg_egg)
                    GiftManager.getInstance().showTopNotify(data)
                }

            }

            //贵族广播
            MsgType.NOBLE_PAYMENT_BROADCAST.value ->
                run {
                    (bean as MsgBean).let {
                        // Noble purchase broadcasts show as a top notice of type -1 with the
                        // server's content.
                        GiftManager.getInstance().showTopNotify(
                            TopNotifyBean(it.msg!!.content, R.drawable.living_bg_top_notify_noble).apply {
                                type = -1
                            })
                    }
                }

            //服务端通知刷新Banner
            MsgType.SERVERS_REFRESH_BANNER.value -> {
                roomVm.loadRoomBanner()
            }

            //服务端通知赠送礼物
            MsgType.SERVERS_GIFT.value -> {
                showGiftBarrage(bean as NormalMsg)
            }

            //服务端通知彩蛋礼物
            MsgType.SERVERS_EGGY.value -> {
                showEggyMessage2(bean as NormalMsg)
            }

            MsgType.SERVERS_GATHER_MILK.value -> {
                val msg = bean as NormalMsg
                // The gather animation plays only when the message belongs to this room. The
                // coupon banner shows in every case.
                if (!msg.animation.isNullOrEmpty()) {
                    if (TextUtils.equals(msg.room_id, AudioRoomManager.getRoomSession()?.roomId)) {
                        GiftManager.getInstance().showAnimation(msg.animation)
                        showMilkTeaCoupon(msg)
                    } else {
                        showMilkTeaCoupon(msg)
                    }
                } else {
                    showMilkTeaCoupon(msg)
                }
            }

            //服务端通知仙气飘飘
            MsgType.SERVERS_IMMORTAL_SPIRIT.value -> {
                val normalMsg = bean as NormalMsg
                // In this room with an animation: play it, show the banner, and open the URL 6000
                // ms later. In this room without an animation: open the URL at once, in the centre
                // dialog when size is 2 and in the bottom sheet otherwise. Other rooms only show
                // the banner.
                if (TextUtils.equals(
                        normalMsg.room_id,
                        AudioRoomManager.getRoomSession()?.roomId
                    )
                ) {
                    if (!normalMsg.animation.isNullOrEmpty()) {
                        GiftManager.getInstance().showAnimation(normalMsg.animation)
                        showEggyMessage(normalMsg)
                        val handler = Handler()
                        val runnable = Runnable { openNormalMsgUrl(normalMsg, this) }
                        handler.postDelayed(runnable, 6000)
                    } else {
                        if (!normalMsg.url.isNullOrEmpty()) {
                            val url = normalMsg.url ?: ""
                            val webTransportModel = WebTransportModel().apply {
                                this.url = url
                                title = "仙气飘飘"
                                agentId = AudioRoomManager.getRoomSession()?.hostUid
                                room_id = AudioRoomManager.getRoomSession()?.roomId
                            }
                            if (webTransportModel.url.isNotEmpty() && normalMsg.size == 2) {
                                showWebDialog(webTransportModel)
                            } else {
                                showWebDialog2(webTransportModel)
                            }
                        }

                    }

                } else {
                    showEggyMessage(normalMsg)
                }
            }
            //服务端通知女神价格变更
            MsgType.SERVERS_GODDESS_PRICE.value -> {
                mPresent.findViewById<DCBTextView>(R.id.tvGoddessPrice).setText((bean as NormalMsg).goddess_price)
            }

            MsgType.SERVERS_GODDESS_BIG_REWARD.value -> {
                // 大奖诞生
                if (bean is NormalMsg) {
                    mPresent.findViewById<GiftAnimView>(R.id.gift_view).apply {
                        this.playAnim(SVGUrlBean().also {
                            it.type = 20
                            it.award = bean.award
                            it.avatar = bean.avatar
                            it.goddess_type = bean.goddess_type
                            it.nickname = bean.nickname
                            it.giftUrl = SvgaUrlConfig.getCountTimeUrl()
                        })
                    }

                    mPresent.findViewById<GiftAnimView>(R.id.gift_view).apply {
                        this.playAnim(SVGUrlBean().also {
                            it.type = 21
                            it.award = bean.award
                            it.avatar = bean.avatar
                            it.goddess_type = bean.goddess_type
                            it.nickname = bean.nickname
                            it.award_list = bean.award_list
                            when (it.goddess_type) {
                                1 -> it.giftUrl = SvgaUrlConfig.getBigGoddessCharmUrl()
                                2 -> it.giftUrl = SvgaUrlConfig.getBigGoddessLuckUrl()
                                3 -> it.giftUrl = SvgaUrlConfig.getBigGoddessTalentUrl()
                                4 -> it.giftUrl = SvgaUrlConfig.getBigGoddessGoodUrl()
                            }
                        })
                    }
                }
            }

            MsgType.SERVERS_GODDESS_BIG_REWARD_DANMAKU.value -> {
                showChestWinBarrage(bean as NormalMsg)
            }

            //领取女神福袋之后的发送的消息
            MsgType.SERVERS_LUCK_GRAB.value -> {
                showLuckGiftBarrage(bean as NormalMsg)
            }
        }
    }


    // Stops timers, clears view models and unregisters listeners when the room is left
    private fun releaseResources() {
        // Stops all three timers and clears both view models. It resets the role, detaches the
        // base class, and removes the room, music and IM listeners. animationFactory is destroyed
        // and set to null so later gift callbacks see null and skip it.
        countDownTimer?.cancel()
        firstRechargeTimer?.cancel()
        pkTimer?.cancel()
        roomVm?.clear()
        channelVm?.clear()
        roleType = RoleType.type_room_visitor
        detach()
        LiveRoomListenerManager.removeListener(this)
        MusicManager.instanceLazy.clearMusicIconListener()
        ImConnectManager.removeListener(this)
        animationFactory?.let {
            it.onDestroy()
            animationFactory = null
        }
    }


    /**
     * In common rooms the apply list button shows for every role except visitor. Non-hosts get the
     * follow button's look from is_follow.
     */
    private fun refreshRoleUi(info: RoomUserInfo) {
        if(AudioRoomManager.roleType != RoleType.type_room_visitor) {
            mPresent.findViewById<ImageView>(com.quararen.living.R.id.apply_list_btn).visibility = View.VISIBLE;
        } else {
            mPresent.findViewById<ImageView>(com.quararen.living.R.id.apply_list_btn).visibility = View.GONE;
        }
        if(!AudioRoomManager.isRoomHost()) {
            val follow = info.is_follow == 1
            setFollowButton(follow)
        }
    }


    /**
     * Followed shows "已收藏" on a translucent dark pill with grey text. Not followed shows "收藏" on a
     * white pill with purple text. Both pills have a 15dp corner radius.
     */
    private fun setFollowButton(followed: Boolean) {
        if (followed) {
            val shape = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#33000000"))
                .setCornersRadius(DensityUtil.dp2px(15F).toFloat())
                .build()
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn).setBackground(shape)
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn).text = "已收藏"
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn)
                .setTextColor(Color.parseColor("#FF999999"))
        } else {
            val shape = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#ffffff"))
                .setGradientAngle(270)
                .setCornersRadius(DensityUtil.dp2px(15F).toFloat())
                .build()
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn).setBackground(shape)
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn).text = "收藏"
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn)
                .setTextColor(Color.parseColor("#FF672BFF"))
        }

    }


    /**
     * Treasure-hunt banner with nickname, coin value and prop, staying 5000 ms.
     */
    private fun showEggyMessage2(msg: NormalMsg) {
        val tv = View.inflate(this,
            com.quararen.living.R.layout.chatting_full_service_eggy, null)
        tv.findViewById<MarqueeTextView>(com.quararen.living.R.id.tv_eggy_content).text = Html.fromHtml(
            "恭喜 " + "<font color='#FFCA00'>" + msg.nickname + "</font>"
                    + "从寻宝获得价值 " + "<font color='#FFCA00'>" + msg.grab_coin + "</font> 金币的" + "<font color='#FFCA00'>" + msg.prop + "</font>"
        )
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000L)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(tv)
        tv.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startMarquee()


    }


    private fun handleActionMsg(msg: ActionMsgBean) {
        // MIC_CTRL changes the host's mic badge only when this user is the host: status 2 shows
        // mic-disabled and any other status shows no badge.
        if (msg.action == MsgType.MIC_CTRL.value) {
            //禁麦回调且是房主才处理
            if (AudioRoomManager.isRoomHost()) {
                when {
                    (msg as MsgBean).msg!!.fromUserInfo.status != 2 ->
                        mPresent.findViewById<TextView>(R.id.host_status)
                            .setBackgroundResource(R.drawable.chatting_transparent)
                    else ->
                        mPresent.findViewById<TextView>(R.id.host_status)
                            .setBackgroundResource(R.drawable.chatting_mic_disable)
                }
            }
        } else if (msg.action == MsgType.EMOJI.value) {
            val emojiMsg = msg as EmojiItemMsg
            when {
                // Only the host's emoji with a bean is drawn on the host card. While either host
                // emoji view is visible, a new one is ignored, so one host emoji plays at a time.
                emojiMsg.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.getRoomSession()?.hostUid && emojiMsg.emojiBean != null -> {
                    val multiView = mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv)
                    val bigView = mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv)
                    if (multiView.visibility == View.VISIBLE||bigView.visibility==View.VISIBLE) {
                        return
                    }

                    //骰子
                    if (emojiMsg.emojiBean!!.emoji_id == 1 && emojiMsg.emojiBean!!.emoji_group_id == 1) {
                        multiView.visibility = View.VISIBLE
                        val view = multiView
                        DiceUtil.rollDice(view, msg.emojiBean!!.emoji_result)
                        return
                    }

                    if (emojiMsg.emojiBean!!.emoji_group_id == 1 && emojiMsg.emojiBean!!.emoji_id == 35) {
                        multiView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = multiView
                        ImgUtil.loadGif(this, url, view, 3)
                        val rlView = multiView
                        SpinUtil.spin(rlView, msg.emojiBean!!.emoji_result)
                        return
                    }

                    if (emojiMsg.emojiBean!!.emoji_group_id == 1 && emojiMsg.emojiBean!!.emoji_id == 36) {
                        bigView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = bigView
                        ImgUtil.loadGif(this, url, view, 1)
                        return
                    }

                    //撒金币
                    if (emojiMsg.emojiBean!!.emoji_id == 75) {
                        multiView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = multiView
                        ImgUtil.loadGif(this, url, view, 4)
                        val rlView = multiView
                        CoinUtil.showCoin(rlView, msg.emojiBean!!.emoji_result)
                        return
                    }

                    if (emojiMsg.emojiBean!!.emoji_id == 77) {
                        multiView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = multiView
                        ImgUtil.loadGif(this, url, view, 4)
                        val rlView = multiView
                        MicNumberUtil.showMicNumber(rlView, msg.emojiBean!!.emoji_result)
                        return
                    }

                    if (emojiMsg.emojiBean!!.emoji_id == 89) {
                        multiView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = multiView
                        ImgUtil.loadGif(this, url, view, 2)
                        val rlView = multiView
                        val layoutView = mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout)
                        GameNumberUtil.showGameNumber(
                            rlView,
                            layoutView,
                            msg.emojiBean!!.emoji_result.toString(),
                            true
                        )
                        return
                    }

                    multiView.visibility = View.VISIBLE
                    val url = msg.emojiBean!!.emoji_gif
                    val view = multiView
                    ImgUtil.loadGif(this, url, view, 1)
                }
                else -> return
            }
        } else if (msg.action == MsgType.REFRESH_MIC.value) {
            val tempMsg = msg as MsgBean
            // Seat frame refreshes apply only to the host. Station rooms draw into the title seat
            // and other rooms into the host card.
            if (tempMsg.msg!!.fromUserInfo.uid.toString() != AudioRoomManager.getRoomSession()?.hostUid) {
                return
            }
            when {
                AudioRoomManager.getRoomSession()?.roomType == 2 -> {
                    val view = mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                    showSeatFrame(tempMsg, view)
                }
                else -> {
                    val view = mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv)
                    showSeatFrame(tempMsg, view)
                }
            }
        } else if (msg.action == MsgType.CLEAR_MIKE.value) {
            val tempMsg = msg as MsgBean

            // A clear aimed at type 0 or 9 resets the host card's charm to "0" with the red icon
            // and background.
            if (tempMsg.msg!!.toUserInfo?.type == 0 || tempMsg.msg!!.toUserInfo?.type == 9) {
                mPresent.findViewById<DCBTextView>(R.id.host_charm_tv)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.chatting_icon_charm_red, 0, 0, 0
                    )
                mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text = "0"
                mPresent.findViewById<LinearLayout>(R.id.host_charm_layout)
                    .backgroundResource = R.drawable.chatting_bg_charm
            }

        }
    }


    //打开守护入口页面
    private fun openGuardPage(view: View) {
        // Opens the guard page for the current room id.
        ARouter.getInstance()
            .build("/guard/guard")
            .withString("room_id", AudioRoomManager.getRoomSession()?.roomId)
            .navigation()
    }


    //房间用户列表页面
    private fun openRoomUsers2(view: View) {
        // Opens the room users page with request code 102, so picking a user returns to
        // onActivityResult and opens the gift dialog for that user.
        ARouter.getInstance().build("/liveroomm/roomUsers")
            .withRequestCode(102)
            .navigation(this)
    }


    /**
     * Bottom web sheet shared by every caller. If the sheet is already added, the new model is
     * dropped rather than replacing the open page, so a second request while one page is open
     * shows nothing new.
     */
    @Synchronized
    fun showWebDialog2(webTransportModel: WebTransportModel?) {
        if (webBottomFragmentDialog == null) {
            webBottomFragmentDialog = WebBottomFragmentDialog2()
        }
        webBottomFragmentDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web)
        if (!webBottomFragmentDialog!!.isAdded) {
            webBottomFragmentDialog!!.setWebModel(webTransportModel)
            webBottomFragmentDialog!!.show(supportFragmentManager)
        }
    }


    /**
     * desc   : 选中某个用户展示其用户卡片
     */
    override fun onShowUserCard(bean: UserInfo) {
        // Each call builds a new user card. Its "more" action opens the gift dialog with the
        // enter-room effect, so hostUserInfo, micUserInfos and kissBean must already be set.
        personUserCardDialog = PersonUserCardDialog(bean, this)
        personUserCardDialog.registerMoreListener(object : PersonUserCardDialog.PersonalClickMoreListener {
            override fun onMoreClick() {
                giftDialog.show(supportFragmentManager)
                giftDialog.showEnterRoomEffect(
                    hostUserInfo, micUserInfos, kissBean
                )
            }
        })
        personUserCardDialog.show(supportFragmentManager)
    }


    /**
     * Sets the diversion entry from the enter-room data. -1 hides it and the daily-task icon, 0
     * shows "点击接单" and 1 shows "接单中". The daily-task icon opens its page after a double-click
     * guard and only when the URL is non-empty.
     */
    private fun updateDiversionView(bean: EnterRoomBean) {
        diversionState = bean.is_diversion
        mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text =
            "今日可接" + bean.diversion_num + "次"
        when (diversionState) {
            -1 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility =
                    View.GONE
                mPresent.findViewById<ImageView>(R.id.iv_up_mic).visibility =
                    View.GONE
            }
            0 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility =
                    View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text =
                    "点击接单"
                mPresent.findViewById<ImageView>(R.id.iv_up_mic)
                    .visibility = View.VISIBLE
            }
            1 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion).visibility =
                    View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text =
                    "接单中"
                mPresent.findViewById<ImageView>(R.id.iv_up_mic)
                    .visibility = View.VISIBLE
            }
        }


        ImgUtil.loadImage(
            this,
            bean.anchor_task.icon,
            mPresent.findViewById<ImageView>(R.id.iv_up_mic)
        )
        mPresent.findViewById<ImageView>(R.id.iv_up_mic)
            .setOnClickListener {
                if (DoubleClickUtil.canClick()) {
                    val webTransportModel =
                        WebTransportModel()
                    webTransportModel.url = bean.anchor_task.url
                    webTransportModel.title = "每日上麦奖励"
                    webTransportModel.agentId =
                        AudioRoomManager.roomSession?.hostUid
                    if (webTransportModel.url.isNotEmpty()) {
                        showWebDialog2(
                            webTransportModel
                        )
                    }
                }
            }

    }


    /**
     * 红包信息
     */
    private fun showRedPacketMessage(possesionsBean: RedPacketMsg) {
        // Red packet broadcast banner for 5000 ms with the sender, the room name and the diamond
        // amount. Tapping it joins the room named in the message.
        var itemView = View.inflate(this, R.layout.chatting_full_service_red_packet, null)
        itemView.findViewById<MarqueeTextView>(R.id.msg_tv).text = Html.fromHtml(
            "<font color='#FFEC80'>" + possesionsBean.msg!!.fromUserInfo.nickname + "</font>" + "在" + "<font color='#FFEC80'>" + possesionsBean.msg!!.roomInfo.roomName + "</font>直播间发了个" + "</font>" + possesionsBean.collection?.diamonds + "钻</font>" + "的红包"
        )
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(itemView)
        itemView.findViewById<MarqueeTextView>(R.id.msg_tv).startMarquee()
        itemView.setOnClickListener {
            joinRoomFromRedPacket(this, possesionsBean, it)
        }
    }


    /**
     * 仙气飘飘
     */
    private fun showEggyMessage(msg: NormalMsg) {
        // Immortal-spirit banner with the room name on the fairy background, staying 5000 ms.
        var itemView = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        itemView.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
            .text = Html.fromHtml("恭喜 <font color='#FFCA00'>" + msg.room_name + "</font>厅成功触发仙气飘飘")
        itemView.findViewById<LinearLayout>(R.id.relativeLayout2)
            .setBackgroundResource(R.drawable.fairy_spirit)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(itemView)
        itemView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startMarquee()
    }


    /**
     * Invite dialog for a pushed user. Its chat action opens a C2C chat with the uid and nickname
     * the dialog passes back.
     */
    fun showPushDialog(uid: String, nickname: String, type: Int, demand: String, auid: String) {
        val dialog = VoiceInviteDialog(uid, nickname, type, demand, auid)
        dialog.show(supportFragmentManager)
        dialog.setGoChat {
                uid, nickname->
            val chatDialog = MsgC2cChatDialog()
            chatDialog.setChatInfo(
                uid,
                nickname, ""
            )
            chatDialog.show(supportFragmentManager)
        }
    }


    /**
     * Invite dialog for a pushed anchor, with the same chat action as showPushDialog.
     */
    fun showPushUserDialog(auid: String, nickname: String, avatar: String, message: String, uid: String) {
        val dialog = VoiceInviteUserDialog(nickname, avatar, message, auid, uid)
        dialog.show(supportFragmentManager)
        dialog.setGoChat {
                uid, nickname->
            val chatDialog = MsgC2cChatDialog()
            chatDialog.setChatInfo(
                uid,
                nickname, ""
            )
            chatDialog.show(supportFragmentManager)
        }
    }

    /**
     * The host's avatar is looked up with the activity's findViewById. Any other uid is looked up
     * in MicView, and null comes back when there is no seat view for it.
     */
    private fun getSeatView(uid: Int): View? {
        return if (uid.toString() == AudioRoomManager.roomSession?.hostUid) {
            findViewById<ImageView>(R.id.host_icon_iv)
        } else {
            if (mPresent.findViewById<MicView>(R.id.mic_rv) != null)
                mPresent.findViewById<MicView>(R.id.mic_rv).findMicIcon(uid)
            else null
        }
    }


    /**
     * Returns one entry per user, in the same order, with null kept where a user has no seat view.
     */
    private fun getSeatViews(users: ArrayList<UserInfo>): ArrayList<View?> {
        val result = arrayListOf<View?>()
        users.forEach { result.add(getSeatView(it.uid)) }
        return result
    }


    /**
     * Host seat frame from a message. An empty frame hides the view, and a non-empty one plays
     * animated with Int.MAX_VALUE as ImgUtil's last argument.
     */
    private fun showSeatFrame(bean: MsgBean, view: SimpleDraweeView) {
        if (TextUtils.isEmpty(bean.msg!!.fromUserInfo.seat_frame)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setBackgroundResource(0)
            ImgUtil.loadAnimatedImage(this, bean.msg!!.fromUserInfo.seat_frame, view, Int.MAX_VALUE)
        }
    }




    /**
     * Centre web dialog shared by every caller. As with showWebDialog2, a request made while it is
     * already added is dropped.
     */
    @Synchronized
    fun showWebDialog(model: WebTransportModel?) {
        if (null == webCenterDialog) {
            webCenterDialog = WebCenterFragmentDialog()
        }
        webCenterDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web_center)
        if (!webCenterDialog!!.isAdded) {
            webCenterDialog!!.setWebModel(model)
            webCenterDialog!!.show(supportFragmentManager)
        }
    }



    private fun openRoomUsers(mActivity: RoomActivity, view: View) {
        ARouter.getInstance().build("/liveroomm/roomUsers").withRequestCode(102).navigation(mActivity)
    }


    /**
     * Banner clicks pass a double-click guard, then open the banner's href with its title, host
     * uid and room id. An empty href opens nothing.
     */
    private fun openBannerLink(mActivity: RoomActivity, banner: BannerBean) {
        if (DoubleClickUtil.canClick()) {
            val url = banner.href
            val transportModel = WebTransportModel()
            transportModel.url = url
            transportModel.title = banner.title
            transportModel.agentId = AudioRoomManager.roomSession?.hostUid
            transportModel.room_id = AudioRoomManager.roomSession?.roomId
            if (transportModel.url.isNotEmpty()) {
                mActivity.showWebDialog2(transportModel)
            }
        }
    }


    /**
     * Full-service gift banner for 3000 ms. Gift ids 139, 140 and 177 pick their own backgrounds,
     * and every other id uses the common one. Sender, receiver and gift name are coloured, dark
     * blue for id 139 and yellow otherwise. The receiver and gift name are found with indexOf,
     * which marks their first occurrence in the text.
     */
    private fun showGiftMessage(msg: MsgGiftMsg) {
        val messageView = View.inflate(this@RoomActivity, R.layout.chatting_full_service_gift, null)
        val giftIcon = msg.giftBean.giftIcon
        if (giftIcon != null)
            ImgUtil.loadImage(this, giftIcon, messageView.findViewById<ImageView>(R.id.gift_iv))
        when (msg.giftBean!!.giftId) {
            139 -> {
                messageView.findViewById<ImageView>(R.id.bg_iv)
                    .setImageResource(R.drawable.chatting_room_bg_unicorn)
            }
            140 -> {
                messageView.findViewById<ImageView>(R.id.bg_iv)
                    .setImageResource(R.drawable.chatting_room_bg_ferriswheel)
            }
            177 -> {
                messageView.findViewById<ImageView>(R.id.bg_iv)
                    .setImageResource(R.drawable.chatting_room_bg_king)
            }
            else -> {
                messageView.findViewById<ImageView>(R.id.bg_iv)
                    .setImageResource(R.drawable.chatting_room_bg_common)
            }
        }
        val str = "${msg.msg!!.fromUserInfo.nickname} 送给 ${msg.msg!!.toUserInfo!!.nickname} ${msg.giftBean!!.giftNum}个 ${msg.giftBean!!.giftName ?: ""}"
        val spannableString = SpannableString(str)
        if (msg.giftBean!!.giftId == 139) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")),
                0,
                msg.msg!!.fromUserInfo.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")),
                spannableString.indexOf(msg.msg!!.toUserInfo!!.nickname),
                spannableString.indexOf(msg.msg!!.toUserInfo!!.nickname) + msg.msg!!.toUserInfo!!.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#1C387E")),
                spannableString.indexOf(msg.giftBean!!.giftName),
                spannableString.indexOf(msg.giftBean!!.giftName) + msg.giftBean!!.giftName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFEC00")),
                0,
                msg.msg!!.fromUserInfo.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFEC00")),
                spannableString.indexOf(msg.msg!!.toUserInfo!!.nickname),
                spannableString.indexOf(msg.msg!!.toUserInfo!!.nickname) + msg.msg!!.toUserInfo!!.nickname.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFEC00")),
                spannableString.indexOf(msg.giftBean!!.giftName),
                spannableString.indexOf(msg.giftBean!!.giftName) + msg.giftBean!!.giftName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        messageView.findViewById<MarqueeTextView>(R.id.content_tv).text = spannableString
        presentView.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3 * 1000L)
        presentView.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(messageView)
        messageView.findViewById<MarqueeTextView>(R.id.content_tv).startMarquee()
    }



    /**
     * Handles joins and leaves. The host badge goes offline unless the action is JOIN_CHAT. Entry
     * effects play for joins by anyone who is not a super manager. The online counts and power are
     * then recomputed from AudioRoomManager.onlineUserIds.
     */
    @SuppressLint("SetTextI18n")
    private fun onUserJoined(bean: MsgBean) {
        if (bean.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.roomSession?.hostUid) {
            if (bean.userAction == null || bean.userAction != MsgType.JOIN_CHAT.value) {
                findViewById<TextView>(R.id.host_status)?.setBackgroundResource(R.drawable.chatting_host_offline)
            } else {
                findViewById<TextView>(R.id.host_status)?.setBackgroundResource(R.drawable.chatting_transparent)
            }
        }
        if (bean.userAction != null && bean.userAction == MsgType.JOIN_CHAT.value && bean.msg!!.fromUserInfo.super_manager != 1) {
            val detail = NobleEntryEffectsView(this)
            // The effect banner is filled only when body_img is non-empty and effects is non-zero.
            // A mystery user shows level 0, and everyone else shows their wealth grade.
            if (bean.msg!!.fromUserInfo.body_img.isNotEmpty() && bean.msg!!.fromUserInfo.effects != 0) {
                detail.setEffects(
                    bean.msg!!.fromUserInfo.effects,
                    bean.msg!!.fromUserInfo.head_img,
                    bean.msg!!.fromUserInfo.body_img
                )
                detail.setImageLevel(if (bean.msg!!.fromUserInfo.mystery == 1) 0 else bean.msg!!.fromUserInfo.wealth_level!!.grade)
                detail.setAvter(bean.msg!!.fromUserInfo.avatar)
                detail.setContent("${bean.msg!!.fromUserInfo.nickname} 进入房间")
            }
            if (!TextUtils.isEmpty(bean.msg!!.fromUserInfo.seat)) {
                detail.setNobleAnim(bean.msg!!.fromUserInfo.seat)
            }
            if (!TextUtils.isEmpty(bean.msg!!.fromUserInfo.effect_svga)) {
                detail.playSvgaEffect(
                    bean.msg!!.fromUserInfo.effect_svga,
                    bean.msg!!.fromUserInfo.avatar,
                    "${bean.msg!!.fromUserInfo.nickname} 进入房间",
                    bean.msg!!.fromUserInfo.wealth_level!!.grade
                )
            }
            presentView.findViewById<BarrageView>(R.id.bv_horn).addBarrage(detail)
        }
        presentView.findViewById<TextView>(R.id.station_chat_online_num).text =
            "观看：${AudioRoomManager.onlineUserIds.size}"
        // The common count is local ids plus host_info.online_int minus one, floored at 0. For
        // example, 5 ids and 20 online show "24观看", while the station text shows only the id
        // count.
        var c = AudioRoomManager.onlineUserIds.size + ((hostInfo?.online_int) ?: 0) - 1
        if (c < 0) {
            c = 0
        }
        presentView.findViewById<TextView>(R.id.chat_online_num).text = "${c}观看"
        AudioRoomManager.roomSession?.also {
            // Power is popularity plus 5 per local online id. For example, 1000 and 4 ids give
            // "能量：1020".
            val str = "能量：${(it as ChatRoomInfo).joinChatBean.host_info.popularity_int + AudioRoomManager.onlineUserIds.size * 5}"
            val ssb = SpannableString(str)
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#53DDEA")),
                0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.power_tv)?.text = ssb
        }

    }

    private lateinit var userCardDialog: PersonUserCardDialog

    private var lastCount: Int = 0


    /**
     * Detaches the gift dialog's dismiss and gift listeners and releases the GiftManager
     * singleton.
     */
    fun releaseGiftDialog() {
        giftDialog.dismissListener = null
        giftDialog.giftListener = null
        GiftManager.getInstance().release()
    }


    /**
     * Seats with uid ≤ 0 are empty, and uid -1 marks a locked seat. Host and managers get the seat
     * menu. Option 1 toggles the lock (passing 0 when locked, -1 when not), option 2 bans seat
     * index + 1 and option 4 clears its charm after confirmation. Managers also get option 3 to
     * take the seat. Other users may take an unlocked seat. Occupied seats open the user card.
     */
    override fun onMicClick(view: View, userInfo: UserInfo, index: Int) {
        if (userInfo.uid <= 0) {
            if (AudioRoomManager.isRoomHost()) {
                MicOperateDialog.newInstance(userInfo).setOnMicOperateClickListener(object : MicOperateDialog.OnMicOperateClickListener {
                    override fun onOperate(type: Int) {
                        when (type) {
                            1 -> roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo, index + 1)
                            2 -> roomVm.banMic(index + 1, userInfo)
                            4 -> CommonDialogBuild().setTitle("提示")
                                .setContent("是否清除麦序魅力值？")
                                .setContext(this@RoomActivity)
                                .setCancelText("取消")
                                .setConfirmText("清除")
                                .setListener(ClearMikeConfirmListener(this@RoomActivity, index))
                                .build()
                                .show()
                        }
                    }
                }).show(supportFragmentManager)
            } else if (AudioRoomManager.isRoomManager()) {
                MicOperateDialog.newInstance(userInfo).setOnMicOperateClickListener(object : MicOperateDialog.OnMicOperateClickListener {
                    override fun onOperate(type: Int) {
                        when (type) {
                            1 -> roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo, index + 1)
                            2 -> roomVm.banMic(index + 1, userInfo)
                            3 -> {
                                checkMicPrivilege(userInfo, index)
                            }
                            4 -> CommonDialogBuild().setTitle("提示")
                                .setContent("是否清除麦序魅力值？")
                                .setContext(this@RoomActivity)
                                .setCancelText("取消")
                                .setConfirmText("清除")
                                .setListener(ClearMikeConfirmListener(this@RoomActivity, index))
                                .build()
                                .show()
                        }
                    }
                }).show(supportFragmentManager)
            } else {
                if (userInfo.uid == -1) {
                    ToastUtil.show(this, "麦已上锁，无法上麦")
                    return
                }
                checkMicPrivilege(userInfo, index)
            }
        } else {
            if (!DoubleClickUtil.canClick()) {
                return
            }
            onShowUserCard(userInfo)
        }

    }


    /**
     * Outside station rooms any seat may be requested. In station rooms seat 0 needs noble status
     * and the other seats need a guard or a manager. Otherwise a privilege dialog opens, with type
     * 0 for the noble seat and 1 for the others.
     */
    private fun checkMicPrivilege(info: UserInfo, i: Int) {
        val chatRoomSession = AudioRoomManager.getRoomSession()
        if (chatRoomSession == null || chatRoomSession.getRoomType() != 2) {
            applyMicRequest(i)
        } else if (i == 0) {
            val userInfo = UserInfoManager.userInfo!!
            if (userInfo.noble_status) {
                applyMicRequest(i)
            } else {
                PrivilegeDialog(0).show(supportFragmentManager)
            }
        } else {
            val room = AudioRoomManager.getRoomSession() as ChatRoomInfo
            if (room.getOwnInfo().is_guard == -1 && !AudioRoomManager.isRoomManager()) {
                PrivilegeDialog(1).show(supportFragmentManager)
            } else {
                applyMicRequest(i)
            }
        }
    }


    /**
     * A seated user moves straight to seat i + 1 with the true flag. A user who is not seated
     * takes it in modes 0, 2 and 3, and in mode 1 unless a visitor, who is asked to apply instead.
     * Other modes do nothing.
     */
    private fun applyMicRequest(i: Int) {
        if (AudioRoomManager.getMicPosition() != 0) {
            //直接上麦
            roomVm.controlMic(this, i + 1, true)
        } else {
            when (AudioRoomManager.chatMode) {
                0, 2, 3 -> {
                    roomVm.controlMic(this, i + 1, false)
                }
                // 仅邀请上麦
                1 -> {
                    if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) {
                        roomVm.controlMic(this, i + 1, false)
                    } else {
                        CommDialog().CommDialog(this, "申请上麦", "当前房间仅邀请上麦，是否申请上麦",
                            false, R.color.main_red, "确认", "取消", object : CommDialog.Callback {
                                override fun onCancel() {

                                }

                                override fun onOK() {
                                    roomVm.applyMic()
                                }
                            })
                    }
                }
            }
        }
    }



    /**
     *  更新音量指示
     */
    private fun updateSpeakingState(map: HashMap<String, Int>) {
        // The map's keys are the uids, as strings, of users speaking now. The host's indicator
        // starts when the host uid is a key and stops otherwise. Each seat's mic_speaking is then
        // set from the map, so keys {"101"} mark only the seat with uid 101 as speaking.
        val s: String? = AudioRoomManager.getRoomSession()?.getHostUid()
        val containsKey = map.containsKey(s)
        if (containsKey) {
            val roomSession = AudioRoomManager.getRoomSession()
            if (roomSession != null && roomSession.getRoomType() == 2) {
                val hostMicWaterView = mPresent.findViewById<WaveView>(R.id.station_mic_water)
                hostMicWaterView.visibility = View.VISIBLE
                mPresent.findViewById<WaveView>(R.id.station_mic_water).start()
            } else {
                //房主的值说话指示
                val hostMicWaterView = mPresent.findViewById<PAGView>(R.id.mic_water)
                hostMicWaterView.visibility = View.VISIBLE
                if (!hostMicWaterView.isPlaying) {
                    hostMicWaterView.play()
                }
            }
        } else {
            mPresent.findViewById<PAGView>(R.id.mic_water).stop()
            mPresent.findViewById<PAGView>(R.id.mic_water).visibility = View.GONE
            mPresent.findViewById<WaveView>(R.id.station_mic_water).stop()
        }
        val roomSession = AudioRoomManager.getRoomSession()
        // Common rooms update MicView and station rooms update MicForStationView. An empty seat
        // list returns without touching any seat.
        if (roomSession == null || roomSession.getRoomType() != 2) {
            var i = 0
            val size = mPresent.findViewById<MicView>(R.id.mic_rv).data.size - 1
            if (0 <= size) {
                while (true) {
                    val next = i + 1
                    val data: MutableList<UserInfo> = mPresent.findViewById<MicView>(R.id.mic_rv).data
                    val info: UserInfo = data[i]
                    info.mic_speaking = map.containsKey(info.uid.toString())
                    val micView: BaseMicView = mPresent.findViewById<MicView>(R.id.mic_rv)
                    val data2: MutableList<UserInfo> = mPresent.findViewById<MicView>(R.id.mic_rv).data
                    micView.updateSpeakingWave(i, data2[i])
                    if (next > size) {
                        return
                    }
                    i = next
                }
            } else {
                return
            }
        } else {
            var i = 0
            val size: Int = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().size - 1
            if (0 <= size) {
                while (true) {
                    val next = i + 1
                    val data3: MutableList<UserInfo> = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData()
                    val info: UserInfo = data3[i]
                    info.mic_speaking = map.containsKey(info.uid.toString())
                    val stationView = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
                    val data4: MutableList<UserInfo> = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData()
                    stationView.updateSpeakingWave(i, data4[i])
                    if (next > size) {
                        return
                    }
                    i = next
                }
            } else {
                return
            }
        }
    }


    //输入密码
    private fun showPasswordDialog(session: RoomSession) {
        // Cancelling moves to the next room when more than one is listed and finishes otherwise.
        // Confirming rejects an empty input silently and any input under 6 characters after
        // trimming with a toast, so "12345 " is refused. The untrimmed password is stored on the
        // room before the room change is dispatched.
        PasswordDialog(this, object : PasswordDialog.ClickListener {
            override fun onCancel(dialog: PasswordDialog) {
                if (RoomListManager.roomList.size > 1) {
                    autoScrollToNextRoom()
                } else {
                    finish()
                }
                dialog.dismiss()
            }

            override fun onConfirm(dialog: PasswordDialog, password: String) {
                if (TextUtils.isEmpty(password)) {
                    return
                }
                if (password.trim().length < 6) {
                    val toast = Toast.makeText(this@RoomActivity, "密码必须是6位", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                with(session) {
                    RoomListManager.findRoom(this).roomPwd = password
                    AudioRoomManager.disPatchChangeRoom(session)
                }
                dialog.dismiss()
            }
        }).show()
    }


    private fun showReportDialog(targetId: String, index: Int) {
        // Submitting reports the target with the index and the chosen type, both as strings.
        ReportDialog(this, index, object : ReportDialog.CallBack {
            override fun onCancel(dialog: ReportDialog) {}
            override fun onSubmit(dialog: ReportDialog, type: Int) {
                roomVm.chatReport(targetId, index.toString(), type.toString())
            }
        }).show()
    }


    /**
     * Counts down the head packet, showing whole seconds left. When it finishes, the head is
     * removed and the count updated. The next head then gets its own timer, until the queue is
     * empty and the entry hides. A zero or negative length finishes as soon as it starts, which
     * removes expired heads one after another.
     */
    private fun startRedPacketTimer(millz: Long) {
        countDownTimer?.cancel()
        autoScroll = false
        countDownTimer = object : CountDownTimer(millz, 1000) {
            override fun onFinish() {
                // An empty queue at finish leaves the countdown flag false and the entry
                // unchanged.
                if (redPacketList.isEmpty()) {
                    return
                }
                redPacketList.removeAt(0)
                countDownTimer?.cancel()
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
                    .setText(redPacketList.size.toString() + "个")
                if (redPacketList.size > 0) {
                    if (redPacketList[0].getExpired_at() * 1000 <= System.currentTimeMillis()) {
                        // The new head has expired: a zero-length timer removes it and goes on with the rest.
                        startRedPacketTimer(0)
                    } else {
                        val timeLong = ((redPacketList[0].getExpired_at())
                            .times(1000) - System.currentTimeMillis()).toLong()
                        startRedPacketTimer(timeLong)
                    }
                } else {
                    mPresent.findViewById<LinearLayout>(R.id.red_packet_layout)
                        .setVisibility(View.INVISIBLE)
                    mPresent.findViewById<TextView>(R.id.red_packet_num_tv).setText("0个")
                    autoScroll = true
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                mPresent.findViewById<TextView>(R.id.red_packet_time_tv)
                    .setText((millisUntilFinished / 1000).toString() + "s")
            }
        }.start()
    }




    /**
     * Reads C2C text as JSON. DIVERSION_STATE sets the order state and the daily count from the
     * server, so it can move the state in either direction. UPDATE_INFO stores the new level on
     * the current user. Every message is reported as handled.
     */
    override fun onMessage(msg: C2CMsg): Boolean {

        if (msg is C2CMsgBean) {
            val msgContent = JSONObject(msg.txtContent)
            val msgObj = msgContent.optJSONObject("msg")
            val userAction = msgContent.optInt("userAction")
            // 接单状态
            if (userAction == MsgType.DIVERSION_STATE.value) {
                val staute= msgObj.optInt("status")
                val num= msgObj.optInt("num")
                diversionState = staute

                when (diversionState) {
                    0 -> {
                        mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                        mPresent.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
                    }
                    1 -> {
                        mPresent.findViewById<ImageView>(R.id.iv_diversion).setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                        mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
                    }
                }
                val t = "今日可接${num}次"
                mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text = t
            } else if (userAction == MsgType.UPDATE_INFO.value) {
                val userInfo = UserInfoManager.userInfo!! // 更新用户
                val level = msgObj.optString("level")
                userInfo.level = level
            }
        }
        return true
    }


    /**
     * 更新音乐动画
     */
    override fun onPlayStateChanged(isPlaying: Boolean) {
        // Shows the music icon for the current layout, then spins it while playing or stops the
        // spin when paused.
        val isStation = AudioRoomManager.roomSession?.roomType == 2
        val musicIv = mPresent.findViewById<ImageView>(if (isStation) R.id.station_music_iv else R.id.music_iv)
        musicIv.visibility = View.VISIBLE

        if (isPlaying) {
            val animation = AnimationUtils.loadAnimation(this, R.anim.anim_music_play)
            animation.interpolator = LinearInterpolator()
            val isStationRoom = AudioRoomManager.roomSession?.roomType == 2

            val musicImageView = mPresent.findViewById<ImageView>(
                    if (isStationRoom) R.id.station_music_iv else R.id.music_iv)
            musicImageView.startAnimation(animation)
        } else {
            val isStationRoom = AudioRoomManager.roomSession?.roomType == 2

            val musicImageView = mPresent.findViewById<ImageView>(
                    if (isStationRoom) R.id.station_music_iv else R.id.music_iv)
            musicImageView.clearAnimation()
        }

    }


    /**
     * Adds one GIFT line to the view model and the chat for each receiver, then plays a single
     * animation from the send button to every receiver's seat view, in receiver order.
     */
    private fun sendGiftToUsers(msg: MsgBean, giftBean: GiftItemBean, sender: UserInfo, others: ArrayList<UserInfo>) {
        others.forEach {
            val mStatInfo = UserInfo()
            mStatInfo.avatar = it.avatar
            mStatInfo.nickname = it.nickname
            mStatInfo.uid = it.uid
            val mCurrent = MsgGiftMsg()
            mCurrent.userAction = MsgType.GIFT.value
            val gift = Msg()
            gift.chatId = msg.msg!!.chatId
            gift.fromUserInfo = sender
            gift.toUserInfo = mStatInfo
            gift.content = msg.msg!!.content
            gift.giftBean = giftBean
            mCurrent.msg = gift
            channelVm.addMsg(mCurrent)
            addActionMsg(mCurrent)
        }
        GiftManager.getInstance().playGiftAnimation(
                giftBean.giftNum.toInt(),
                giftBean.animation,
                giftBean.img,
                mPresent.findViewById(R.id.send_gift_btn),
                getSeatViews(others)
        )
    }


    /**
     * Gifts of category CarGiftCate (12) add a chat line when named and play their effect on the
     * receiver's seat. Other gifts add a chat line unless cid is "1". Outside station rooms, a cid
     * "1" gift from someone else queues a combo banner in type 2, and other gifts fly from the
     * send button to the receiver's seat. The user's own cid "1" gifts are not shown here.
     */
    private fun sendGiftToUser(msg: MsgBean, giftBean: GiftItemBean, sender: UserInfo, receiver: UserInfo?) {
        val mCurrent = MsgGiftMsg()
        mCurrent.userAction = MsgType.GIFT.value
        val gift = Msg()
        gift.chatId = msg.msg!!.chatId
        gift.fromUserInfo = sender
        gift.toUserInfo = receiver
        gift.content = msg.msg!!.content
        gift.giftBean = giftBean
        mCurrent.msg = gift
        when (giftBean.category.toInt()) {
            // 座驾类礼物
            CarGiftCate -> {
                if (!TextUtils.isEmpty(giftBean.giftName)) {
                    channelVm.addMsg(mCurrent)
                    addActionMsg(mCurrent)
                }
                GiftManager.getInstance().showGiftEffect(giftBean, getSeatView(receiver!!.uid))
            }

            // 普通礼物
            else -> {
                if (!TextUtils.equals(giftBean.cid, "1")) {
                    channelVm.addMsg(mCurrent)
                    addActionMsg(mCurrent)
                }
                if (AudioRoomManager.roomSession?.roomType != 2) {
                    if (TextUtils.equals(giftBean.cid, "1")) {
                        // 自己送出的礼物不在此处展示连击动画
                        if (!TextUtils.equals(sender.uid.toString(), UserInfoManager.userInfo!!.uid.toString())) {
                            val item = GiftAnimationModel().voiceMakeGiftAnimationModel(giftBean.multi_num, giftBean, sender.uid.toString(), giftBean.giftNum.toInt(), receiver!!.nickname, UserInfoModel().apply {
                                if (receiver != null) {
                                    avatar = sender.avatar
                                    nickname = sender.nickname
                                    level = sender.level
                                    vip_level = sender.vip_level
                                    uid = sender.uid
                                }
                            })
                            mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).type = 2
                            mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).type = 2
                            if (item.giftAmount != 0) {
                                animationFactory?.onNewAnimaArrive(item)
                            }
                        }
                    } else {
                        GiftManager.getInstance().playGiftAnimation(
                                giftBean.giftNum.toInt(),
                                giftBean.animation,
                                giftBean.img,
                                mPresent.findViewById(R.id.send_gift_btn),
                                getSeatView(receiver!!.uid)
                        )
                    }
                }
            }
        }
        // Station power is recomputed from the shared contribution plus 5 per online id. For
        // example, 1000 and 10 ids give "能量：1050".
        if (AudioRoomManager.roomSession?.roomType == 2) {
            val power = AudioRoomManager.contribute + AudioRoomManager.onlineUserIds.size * 5
            val builder = SpannableString("能量：${power}")
            builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mPresent.findViewById<TextView>(R.id.power_tv).text = builder
        }
    }


    override fun onResumeFromMin(roomSession: RoomSession) {
    }


    override fun initAdapter() {}


    private fun onViewClicked(view: View) {
    }

    private fun onTapView(view: View) {
    }


    private fun onRoomListLoaded(bean: RoomListBean) {

    }

    /**
     * Companion functions take the activity as a parameter and reach its private members. The only
     * state they keep is the CarGiftCate constant.
     */
    companion object {

        // 房间信息更新处理
        private fun onRoomInfoUpdated(activity: RoomActivity, roomInfo: ChatRoomInfo) {
            // Same step as the room info update in handleRoomInfo, without restarting timers.
            activity.onRoomInfoChanged(roomInfo)
        }

        // 麦位列表更新处理
        private fun onMicListUpdated(activity: RoomActivity, micList: ArrayList<UserInfo>) {
            // Writes the list straight into MicView. This path skips updateMicList, so it does not
            // restore PK state or refresh the gift dialog.
            val micView = activity.findViewById<MicView>(R.id.mic_rv)
            micView.data = micList
        }



        private fun onPkSettingClick(activity: RoomActivity, view: View) {
            activity.roomVm.openMic()
        }



        private fun onPkSettingCancelClick(activity: RoomActivity, view: View) {
            activity.roomVm.openMic()
        }



        private fun onDialogClick(activity: RoomActivity, view: View) {
            activity.initHtmlGame()
        }


        /**
         * Common apply list. Opening it hides apply_notice.
         */
        private fun onApplyListClick(activity: RoomActivity, view: View) {
            ApplyListDialog().show(activity.supportFragmentManager)
            activity.mPresent.findViewById<TextView>(R.id.apply_notice).visibility = View.GONE
        }

        private fun onSendClick(activity: RoomActivity, view: View) {
            activity.roomVm.sendText("")
        }

        private fun onInputClick(activity: RoomActivity, view: View) {
            activity.roomVm.sendText("")
        }

        private fun onSendRedPacketClick(activity: RoomActivity, view: View) {
            ARouter.getInstance().build("/liveroomm/sendRedPacket")
                .withParcelable("data", activity.redPacketBean).navigation()
        }

        private fun onHeaderClick(activity: RoomActivity, view: View) {
            activity.showRedPacketDialog()
        }

        /**
         * The common more button opens the same operations sheet as the station one.
         */
        private fun onRecordClick(activity: RoomActivity, view: View) {
            activity.showChattingMoreOperateDialog()
        }


        @JvmStatic
        private fun handleTopClick(activity: RoomActivity, v: View) {
            activity.requestOrLeaveMic()
        }

        @JvmStatic
        private fun scrollToLatestMessage(activity: RoomActivity, view: View) {
            val word_list =
                activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            word_list.scrollToPosition(activity.wordListAdapter.itemCount - 1)

            activity.layoutManager.scrollToPositionWithOffset(
                activity.wordListAdapter.itemCount - 1,
                0
            )
        }

        @JvmStatic
        private fun observeLiveData2(activity: RoomActivity, data: ArrayList<ActionMsgBean>) {
            activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                .setVisibility(View.VISIBLE)

            val channelViewModel = activity.channelVm
            channelViewModel.showAction(data)

            activity.wordListAdapter.addMessages(data)
            activity.lifecycleScope.launch {
                delay(20)
                withContext(Dispatchers.Main) {
                    scrollWordListToLatest(data, activity)
                }
            }
        }

        @JvmStatic
        private fun handleRoomInfo(activity: RoomActivity, roomInfo: ChatRoomInfo) {
            if (RoomListManager.roomList.size == 1) {
                activity.roomVm.onStatusChanged(1, roomInfo.roomType)
            }

            activity.hostInfo = roomInfo.joinChatBean.host_info

            activity.onRoomInfoChanged(roomInfo)

            activity.startRoomTimer()
            activity.startHeartbeat()

            activity.requestPermissions()

            activity.roomVm.getEnterRoom()
        }

        /**
         * A new IM message shows the unread dot for the current layout, which is
         * station_msg_notice in room type 2 and msg_notice otherwise.
         */
        private fun showMsgNotice(activity: RoomActivity, message: V2TIMMessage) {
            val isStationMode =
                AudioRoomManager.roomSession?.roomType == 2
            if (isStationMode) {
                val stationMsgNotice =
                    activity.presentView.findViewById<TextView>(R.id.station_msg_notice)
                stationMsgNotice.visibility = View.VISIBLE
            } else {
                val msgNotice = activity.presentView.findViewById<TextView>(R.id.msg_notice)
                msgNotice.visibility = View.VISIBLE
            }

        }

        private fun onMsgChatClick(activity: RoomActivity, view: View) {
            val chatListDialog = MsgChatListDialog()
            chatListDialog.show(activity.supportFragmentManager)
            activity.presentView.findViewById<TextView>(R.id.msg_notice).visibility = View.GONE
        }

        private fun onApplyMicClick(activity: RoomActivity, view: View) {
            activity.handleMicStationClick()
        }

        /**
         * Writes only activity.micIndex, the word list's unread marker, and leaves
         * AudioRoomManager's mic position untouched. The scroll listener calls it with 0 to clear
         * the marker.
         */
        fun setMicPosition(activity: RoomActivity, micIndex: Int) {
            activity.micIndex = micIndex
        }

        fun getEggyCollectionDialog(activity: RoomActivity):EggyCollectionDialog?{
            return activity.eggyCollectionDialog
        }

        /**
         * Returns the station stay time loaded by refreshRoomInfo, or 60 before any station room
         * has been bound.
         */
        fun getMicTimeoutSeconds(activity: RoomActivity): Int {
            return activity.countdownSeconds
        }

        private fun onBottomClick(activity: RoomActivity, v: View) {
            activity.playDiversionAnimation()
        }

        /**
         * type 0 means followed and sets the "已收藏" look. A followed result with is_send 1 also
         * broadcasts ROOM_COLLECT, which every member's onActionMsg adds to its chat.
         */
        private fun handleFollowResult(roomActivity: RoomActivity, bean: FollowResultBean) {
            roomActivity.setFollowButton(bean.type == 0)
            if (bean.type == 0) {
                if (bean.is_send == 1) {//通知im 发送自动关注公告条
                    ImSender.send2GroupMessage(
                        AudioRoomManager.roomSession?.imGroupId!!,
                        MsgUtils.buildMsgJson(
                            MsgType.ROOM_COLLECT,
                            AudioRoomManager.roomSession?.roomId!!,
                            "", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,UserInfo()
                        ), null
                    )
                }

            }
        }

        /**
         * Shows a tip for the current user's own gifts while giftShowA is in type 1. With the gift
         * switch on, the default, every such gift shows it. With it off, only non-luck gifts do.
         */
        private fun handleGiftAnimation(roomActivity: RoomActivity, localPoint: PointF, animationModel: GiftAnimationModel?) {
            val lp: ViewGroup = roomActivity.presentView
            val giftGiteTypeSwitch:VoiceGiftShowView = lp.findViewById<VoiceGiftShowView>(R.id.giftShowA)
            if (giftGiteTypeSwitch.type==1){
                if (animationModel!=null&&com.galmeto.base.helper.UserInfoManager.getUserInfo()!=null&&animationModel.uid ==com.galmeto.base.helper.UserInfoManager.getUserInfo()!!.uid){
                    //是不是屏蔽
                    val giftGiteTypeSwitch = SpUtil.getInstance("GiftSwitch").getBoolean("GiftSwitchState", true)
                    if (giftGiteTypeSwitch){
                            TipHelper.showTip(roomActivity, 500L)//送出
                    }else {//是不是抽奖礼物
                        if (!animationModel.is_luck) {
                            TipHelper.showTip(roomActivity, 500L)//送出
                        }
                    }
                }
            }

        }


        private fun onRefreshClick(audioRoomActivity: RoomActivity, btn_refresh: View) {
            audioRoomActivity.playDiversionAnimation2()
        }

        private fun onHeartBeat(
            audioRoomActivity: RoomActivity,
            bean: HeartBeatBean
        ) {

            // user_status 2 while seated: charmType 1 rooms first clear this seat's charm. Then
            // the position becomes 0, music stops, every seat is redrawn empty with locks kept,
            // and the gift dialog and buttons refresh. user_status 3 closes the room.
            if (bean.user_status == 2) {
                if (AudioRoomManager.getMicPosition() != 0) {
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        audioRoomActivity.roomVm.clearMike(AudioRoomManager.getMicPosition())
                    }
                    AudioRoomManager.setMicPosition(0)
                    Log.e("123", "\u4e0b\u9ea644444444444444444444444")
                    MusicManager.getInstanceLazy().stopMusic()
                    audioRoomActivity.mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
                    // Reset every mic seat to an empty slot, keeping locked seats locked
                    for ((i, item) in audioRoomActivity.mPresent.findViewById<MicView>(R.id.mic_rv).data
                        .withIndex()
                    ) {
                        val status = item.status
                        val emptyMicItem = UserInfo()
                        emptyMicItem.nickname = "虚位以待"
                        emptyMicItem.type = i + 1
                        emptyMicItem.status = if (status == 2) 2 else 0
                        emptyMicItem.own_mike = 0
                        emptyMicItem.avatar = ""
                        audioRoomActivity.mPresent.findViewById<MicView>(R.id.mic_rv)
                            .refreshMicItem(
                                i,
                                emptyMicItem,
                                AudioRoomManager.roomSession?.charmType == 1
                            )
                    }
                    audioRoomActivity.updateGiftDialog()
                    audioRoomActivity.refreshMicButtons()
                }
            } else if (bean.user_status == 3) {
                AudioRoomManager.closeRoom()
            }
        }

        /**
         * Shows the delay in ms with a coloured dot: 1 to 100 green, 101 to 200 orange, and
         * anything else, including 0 and values over 200, red. For example, 150 shows orange.
         */
        private fun showDelay(audioRoomActivity: RoomActivity, integer: Int) {

            audioRoomActivity.mPresent.findViewById<TextView>(R.id.delay_tv)
                ?.let { view ->
                    view.visibility = View.VISIBLE
                    view.text = "${integer}ms"
                    when (integer) {
                        in 1..100 -> view.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.chatting_green_circle,
                            0,
                            0,
                            0
                        )

                        in 101..200 -> view.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.chatting_orange_circle,
                            0,
                            0,
                            0
                        )

                        else -> view.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.chatting_red_circle,
                            0,
                            0,
                            0
                        )
                    }
                }
        }

        private fun showAppearToast(
            audioRoomActivity: RoomActivity,
            bean: AppearBean
        ) {

            // The server's text is shown as a toast only when the bean asks for it.
            if (bean.isShow_toast) {
                val text = bean.text
                ToastUtil.showToast(audioRoomActivity, text)
            }
        }


        private fun showHourRank(
            audioRoomActivity: RoomActivity,
            it: RadioHourInfoBean
        ) {

            // An empty distance gives one line ("pink >"). Otherwise the banner alternates between
            // the pink line and the distance line.
            audioRoomActivity.mPresent.findViewById<TextBannerView>(R.id.hour_rank_tv)
                ?.let { view ->
                    view.setTextList(if (it.distance.isNotEmpty()) listOf("${it.pink} >", "${it.distance} >") else listOf("${it.pink} >"), true)
                }
        }

        /**
         * 同步PK信息
         */
        private fun onPkInfoChanged(
            audioRoomActivity: RoomActivity,
            info: PkInfo?
        ) {

            // Stores the MVP and starter uids on PkManager and the status on the session, then
            // moves the PK controller to the matching phase. Running and punishment phases also
            // resync the countdown, and normal resets the controller. The MVP marks are refreshed
            // after each update.
            info?.let {
                PkManager.pkMvpUid = it.mvp_uid
                PkManager.pkStartUid = it.pk_start_uid
                AudioRoomManager.roomSession?.pkStatus = it.pk_status
                if (it.pk_status == PkType.status_in_pk.statusCode) {
                    audioRoomActivity.pkManager.onPkStart(it)
                    audioRoomActivity.syncPkTime()
                } else if (it.pk_status == PkType.status_in_punish.statusCode) {
                    audioRoomActivity.pkManager.startPunish(it)
                    audioRoomActivity.syncPkTime()
                } else if (it.pk_status == PkType.status_in_punish_end.statusCode) {
                    audioRoomActivity.pkManager.endPunish(it)
                } else if (it.pk_status == PkType.status_in_normal.statusCode) {
                    audioRoomActivity.pkManager.onPkReset()
                }
                audioRoomActivity.mPresent.findViewById<MicView>(R.id.mic_rv)
                    .refreshMvpVisibility()
            }
        }

        private fun toggleMic(activity: RoomActivity,v:View) {
            // Asks for the opposite of the current order state. The UI flips only when
            // diversionSwitchLiveData answers, through updateDiversionSwitch. State -1 sends
            // nothing.
            when (activity.diversionState) {
                0 -> activity.roomVm.diversionSwitch(1)
                1 -> activity.roomVm.diversionSwitch(0)
            }
        }

        private fun openNormalMsgUrl(normalMsg: NormalMsg, activity: RoomActivity) {
            // A null or empty URL does nothing. Otherwise size 2 opens the centre dialog and any
            // other size opens the bottom sheet.
            if (normalMsg.url==null ||normalMsg.url.length==0){
                return
            }

            val model = WebTransportModel()
            model.url = normalMsg.url
            model.title = "仙气飘飘"
            model.agentId = AudioRoomManager.getRoomSession()?.hostUid
            model.room_id = AudioRoomManager.getRoomSession()?.roomId
            if(model.url.length > 0 && normalMsg.size ==2) {
                activity.showWebDialog(model)
            } else {
                activity.showWebDialog2(model)
            }
        }
        private fun joinRoomFromRedPacket(
            activity: RoomActivity,
            redPacketMsg: RedPacketMsg,
            v: View
        ) {
            // Joins the room named in the red packet message through RoomJoinOpt.
            RoomJoinOpt.joinRoom(activity, redPacketMsg.msg!!.roomId)
        }


        /**
         * Gift category number that sendGiftToUser handles as its own case.
         */
        private const val CarGiftCate = 12
    }
}
