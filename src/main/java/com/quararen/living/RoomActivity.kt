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

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    var roomId = 0L

    private var countDownTimer: CountDownTimer? = null
    /**
     * Countdown length in seconds.
     */
    private var countdownSeconds = 60

    /**
     * 视图相关
     */
    private lateinit var mPresent: ViewGroup

    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger

    private var autoScroll = true
    private lateinit var hostInfo: UserInfo

    private var redPacketBean: RedPacketBaseBean? = null
    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()
    private lateinit var kissBean: EnterRoomBean.KissBean

    private var hostInfoBean: JoinChatBean.HostInfoBean? = null

    /**
     * view model相关
     */
    @vm
    lateinit var userVm: UserVm
    /**
     * Each lazy dialog is created on first use, and that one instance is reused for every later
     * show.
     */
    private val inputDialog by lazy { InputDialog() }
    private val giftDialog by lazy { GiftDialog() }
    private val emojiDialog by lazy { EmojiDialog() }
    private var openChestDialog: OpenChestDialog? = null

    private val rechargeDialog by lazy { RechargeDialog() }

    private var pageIndex = 1

    private var followUserId = ""

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private lateinit var wordListAdapter: WordListAdapter

    private var firstResume = true
    /**
     * PkManager is created once, on first use, under a lock.
     */
    private val pkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PkManager() }
    private lateinit var personUserCardDialog: PersonUserCardDialog
    private var roomRankDialog: RoomRankDialog? = null
    private var heartPkRankDialog: HeartPkRankDialog? = null
    private var pkSettingDialog: PkSettingDialog? = null
    private var eggyCollectionDialog : EggyCollectionDialog? = null
    private var webBottomFragmentDialog:WebBottomFragmentDialog2? = null
    private var webCenterDialog:WebCenterFragmentDialog? = null

    private var animationFactory: AnimationFactory? = null
    private lateinit var guardHeaders: ArrayList<UserInfo>
    private lateinit var micUserInfos: List<UserInfo>
    private var job: Job? = null

    private var unreadCount = 0
    private var lastTime = 0L

    private var coverParent: ViewGroup? = null
    private val raiderStartDialog by lazy { RaiderStartDialog() }
    private val raiderAwardDialogFragment by lazy { RaiderAwardDialog() }
    private var heartbeatJob: Job? = null

    private var roleType: RoleType = RoleType.type_room_visitor
    private var micIndex = 0
    private fun refreshMicButtons() {
        // 房间类型 2 为电台房
        val sessionMode = AudioRoomManager.roomSession?.roomType == 2
        if (sessionMode) {
            // The station mic button is shown only when the station mic list has entries or the
            // user is the host.
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn).visibility =
                if (mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size > 0 || AudioRoomManager.isRoomHost) View.VISIBLE else View.GONE
            if (!AudioRoomManager.isRoomHost) {
                // A non-zero micPosition shows the leave-mic icon and zero shows the join-mic
                // icon. The host's icon is never changed here.
                if (AudioRoomManager.micPosition != 0) {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                        .setImageResource(R.drawable.chatting_radio_down_from_mic)
                } else {
                    mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                        .setImageResource(R.drawable.chatting_radio_up_to_mic)
                }
            }
        } else {
            // A non-host with micPosition 0 loses the mic status and emoji buttons. Any chatMode
            // other than 0 or 1 leaves the mic icon as it was.
            if (AudioRoomManager.micPosition == 0 && !AudioRoomManager.isRoomHost) {
                mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.GONE
                mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.GONE
                when (AudioRoomManager.chatMode) {
                    0 -> {
                        mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                            .setImageResource(R.drawable.chatting_mic_up)
                    }

                    1 -> {
                        // In chatMode 1 only visitors get the waiting icon; every other role gets
                        // the join icon.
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
                // The host, or anyone with a non-zero micPosition, gets the leave-mic icon, and
                // the status icon follows isMicEnable.
                mPresent.findViewById<ImageView>(R.id.mic_go_btn)
                    .setImageResource(R.drawable.chatting_mic_down)
                mPresent.findViewById<ImageView>(R.id.mic_status).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.emoji_btn).visibility = View.VISIBLE

                if (AudioRoomManager.isMicEnable) {
                    mPresent.findViewById<ImageView>(R.id.mic_status)
                        .setImageResource(R.drawable.chatting_open_mic)
                } else {
                    mPresent.findViewById<ImageView>(R.id.mic_status)
                        .setImageResource(R.drawable.chatting_close_mic)
                }
            }
        }
    }

    private fun showApplyNotice() {
        val sessionStation = AudioRoomManager.roomSession?.roomType == 2
        // In station rooms the host sees the apply notice, a manager who is not host sees the
        // settings notice, and everyone else sees neither. Other rooms always show the apply
        // notice.
        if (sessionStation) {
            //设置申请上麦的
            if (AudioRoomManager.isRoomHost) {
                mPresent.findViewById<TextView>(R.id.station_apply_notice).visibility =
                    View.VISIBLE
            } else {
                if (AudioRoomManager.isRoomManager) {
                    mPresent.findViewById<TextView>(R.id.station_setting_notice).visibility =
                        View.VISIBLE
                }
            }
        } else {
            mPresent.findViewById<TextView>(R.id.apply_notice).visibility = View.VISIBLE
        }
    }

    private fun updateGiftDialog() {
        // The mic list is refreshed even when the dialog is hidden, so it is current the next time
        // the dialog opens. If the dialog is visible, hostInfo and kissBean must already be
        // initialised.
        micUserInfos = mPresent.findViewById<MicView>(R.id.mic_rv).getMicList()
        if (giftDialog.isVisible) {
            giftDialog.setTargetUser(hostInfo, micUserInfos, kissBean)
        }
    }

    private var retryCount = 0

    private fun showNewMessageTip() {
        val canTipShow = isWordListAtBottom()
        // At the bottom of the list, the tip is hidden, the counter is reset and the list jumps to
        // the newest item. Otherwise each call adds one to the tip count and leaves the scroll
        // position alone.
        if (canTipShow) {
            mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
            retryCount = 0
            // The adapter is filtered by pageIndex in both branches, so new messages are filtered
            // whether or not the list scrolls.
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

    private var diversionState = 0

    private fun onHouseOwnerRoleAssign(lifecycleOwner: RoomActivity, context: View) {
        // houseOwnerInfoLiveData must hold a value: the role is set on that same object, and the
        // !! throws if it is null.
        roomVm.houseOwnerInfoLiveData.value?.user_role = 2
        assignHouseOwnerRole(roomVm.houseOwnerInfoLiveData.value!!)
    }

    private fun onHouseOwnerRoleAssignRetry(lifecycleOwner: RoomActivity, context: View) {
        roomVm.houseOwnerInfoLiveData.value?.user_role = 2
        assignHouseOwnerRole(roomVm.houseOwnerInfoLiveData.value!!)
    }

    private fun onCloseClick(lifecycleOwner: RoomActivity, context: View) {
        // Closing goes through onBackPressed, so it takes the same exit path as the back key.
        lifecycleOwner.onBackPressed()
    }

    private fun onExitClick(lifecycleOwner: RoomActivity, context: View) {
        lifecycleOwner.onBackPressed()
    }

    private fun onFirstActionClick(lifecycleOwner: RoomActivity, context: View) {
        lifecycleOwner.showGoddessRewardDialog()
    }

    private fun onMenuClick(lifecycleOwner: RoomActivity, context: View) {
        lifecycleOwner.followHost()
    }

    private fun onRankClick(lifecycleOwner: RoomActivity, context: View) {
        // A new dialog is built on every click, and the field keeps only the last one shown.
        roomRankDialog = RoomRankDialog()
        roomRankDialog?.show(supportFragmentManager)
    }

    private fun onWeekRankClick(lifecycleOwner: RoomActivity, context: View) {
        // The week and month entries differ only in the second argument passed to newInstance.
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
        lifecycleOwner.followHost()
    }

    private fun onNoticeClick(lifecycleOwner: RoomActivity, view: View) {
        // Without a room session no popup is shown. The cast assumes the session is a
        // ChatRoomInfo.
        if (AudioRoomManager.roomSession != null) {
            RoomNoticePopupWindow(
                lifecycleOwner,
                lifecycleOwner.mPresent.findViewById<TextView>(R.id.notice_tv),
                (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.host_info.note
            )
        }
    }

    /**
     * Unlike onNoticeClick, nothing here checks roomSession, so it must be a non-null ChatRoomInfo
     * when this runs.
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
        // hostInfo must be initialised before sharing, or the lateinit access throws.
        shareDialogFragment.setUserInfo(hostInfo)
        shareDialogFragment.show(lifecycleOwner.supportFragmentManager)
    }

    companion object {
        // 房间信息更新处理
        private fun onRoomInfoUpdated(activity: RoomActivity, roomInfo: ChatRoomInfo) {
            activity.updateRoomInfo(roomInfo)
        }

        // 麦位列表更新处理
        private fun onMicListUpdated(activity: RoomActivity, micList: ArrayList<UserInfo>) {
            // The view is found through the activity rather than mPresent, so mic_rv must be
            // reachable from the activity's content view.
            val micView = activity.findViewById<MicView>(R.id.mic_rv)
            micView.setData(micList)
        }
    }
}
