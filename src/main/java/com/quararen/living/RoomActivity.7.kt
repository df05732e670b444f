package com.quararen.living

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.config.DataConfig
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.c2cmsg.MsgChatListDialog
import com.quararen.gift.GiftManager
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ApplyListDialog
import com.quararen.living.dialog.ChattingMoreOperateNewDialog
import com.quararen.living.dialog.ClearMikeDialog
import com.quararen.living.dialog.MicTimerDialog
import com.quararen.living.dialog.PrivilegeDialog
import com.quararen.living.dialog.VoiceSettingDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.GoddessRewardDialog
import com.tencent.imsdk.v2.V2TIMMessage
import kotlin.LazyThreadSafetyMode

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,ImConnectListener,RoomMsgCallback {
    private var timestamp: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private lateinit var presentView: ViewGroup
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger
    private lateinit var hostInfo2: UserInfo
    private lateinit var kissBean: EnterRoomBean.KissBean
    @vm
    lateinit var userVm: UserVm
    private var openChestDialog: OpenChestDialog? = null
    private lateinit var wordListAdapter: WordListAdapter
    //鹅蛋收集弹窗
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private var unreadCount: Int = 0
    private var micIndex: Int = 0
    private var retryCount:Int = 0
    private var diversionState:Int = 0
    private var pageIndex = 1
    private var countdownSeconds: Int = 60
    /**
     * Built on first use and reused for every later show.
     */
    private val emojiDialog by lazy { emojiDialog2() }
    private var pkSettingDialog: PkSettingDialog? = null
    /**
     * Built on first access, exactly once even if several threads reach it together.
     */
    private val pkManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { pkManager2() }
    private val raiderAwardDialogFragment by lazy { raiderAwardDialogFragment2() }


    companion object {
        private fun showMsgNotice(activity: RoomActivity, message: V2TIMMessage) {
            // A null session counts as non-station, so the regular notice is shown.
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
            // Opening the list clears only the regular msg_notice; station_msg_notice keeps its
            // visibility.
            activity.presentView.findViewById<TextView>(R.id.msg_notice).visibility = View.GONE
        }

        private fun onApplyMicClick(activity: RoomActivity, view: View) {
            activity.handleMicStationClick()
        }

        /**
         * These companion helpers give outside code access to the private seat index, egg dialog
         * and countdown.
         */
        fun setMicPosition(activity: RoomActivity, micIndex: Int) {
            activity.micIndex = micIndex
        }

        fun getEggyCollectionDialog(activity: RoomActivity):EggyCollectionDialog?{
            return activity.eggyCollectionDialog
        }

        /**
         * This is 60 unless changed elsewhere in this class.
         */
        fun getMicTimeoutSeconds(activity: RoomActivity): Int {
            return activity.countdownSeconds
        }

    }


    private fun requestOrLeaveMic() {
        // A micPosition of 0 means the user holds no seat, so tapping requests one. Any other
        // value leads to the leave confirmation.
        if (AudioRoomManager.micPosition == 0) {

            // In mode 1 only visitors must apply; other roles may take a free seat directly. Mode
            // 0 lets anyone sit if a seat is free. Other modes do nothing.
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
                        val hasFreeMic = presentView.findViewById<MicView>(R.id.mic_rv).hasFreeMic()
                        if (hasFreeMic) {
                            // -1 asks to take a seat, while 0 (in the leave branches) gives it up.
                            // When all seats are full the user may still file an application
                            // through applyMic.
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
                    val hasFreeMic = presentView.findViewById<MicView>(R.id.mic_rv).hasFreeMic()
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
            // Leaving also asks for confirmation, then calls controlMic with position 0.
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
        // The host never takes a seat from here. The host gets the application list instead, and
        // its pending notice is cleared.
        if (AudioRoomManager.isRoomHost) {
            val selectMicDialogFragment = ApplyListDialog()
            selectMicDialogFragment.show(supportFragmentManager)
            presentView.findViewById<TextView>(R.id.station_apply_notice).visibility = View.GONE
        } else {
            if (AudioRoomManager.micPosition == 0) {
                // Station seats are checked per chatMode: 0 needs any free seat, 2 a free noble
                // seat, 3 a free guard seat. Mode 4 shows the privilege dialog instead of seating.
                // Any other mode, 1 included, does nothing.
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
                                .setListener(upToMicStationBtn1()).build().show()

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
                                .setListener(upToMicStationBtn2()).build().show()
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
        // The whole menu exists only outside station rooms (roomType 2), and a null session counts
        // as outside. In a station room this method does nothing.
        if (!(AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2)) {
            // This flag is whether the station setting notice is showing right now, not the room
            // type. The room type was already ruled out above.
            val isStationMode =
                presentView.findViewById<TextView>(R.id.station_setting_notice).visibility == View.VISIBLE
            val chattingMoreOperateDialog = ChattingMoreOperateNewDialog(isStationMode,object :ChattingMoreOperateNewDialog.OnOperateClickListener{
                override fun toggleMic() {
                    roomVm.openMic()
                }

                override fun toggleSound() {
                    // Sends the opposite of the current isCloseVoice state, so each tap alternates
                    // remote audio on and off.
                    AudioRoomManager.remoteVoiceCtrl(!AudioRoomManager.isCloseVoice)
                }

                override fun openEmojiPanel() {
                    //表情
                    emojiDialog.show(supportFragmentManager)
                }

                override fun reportRoom() {
                    // roomSession was non-null when the menu opened. If it is null by the time of
                    // the tap, this throws.
                    handleStringEvent(this@RoomActivity,AudioRoomManager.roomSession!!.roomId,0)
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
                            .setListener(onClearMike1(this@RoomActivity))
                            .build()
                            .show()
                    } else {
                        val selectMicDialogFragment = ClearMikeDialog(
                            presentView.findViewById<MicView>(R.id.mic_rv).data.size,
                            onClearMike2(this@RoomActivity)
                        )
                        selectMicDialogFragment.show(supportFragmentManager)
                    }
                }

                override fun openRoomSettings() {
                    //房间设置

                    ARouter.getInstance().build("/liveroomm/createRoom")
                        .withString("chat_id", AudioRoomManager.roomSession?.roomId)
                        .withInt("type", AudioRoomManager.roomSession?.roomType!!)
                        .withParcelable("hostInfo", getHostInfoBean(this@RoomActivity))
                        .withRequestCode(101).navigation(this@RoomActivity)
                }

                override fun openMusicLibrary() {
                    refreshRoomState(this@RoomActivity)
                }

                override fun openPkSettings() {
                    //PK设置
                    if (AudioRoomManager.pkType == PkType.status_in_pk) {
                        Toast.makeText(this@RoomActivity, "团战中无法设置~", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        // The dialog and its three listeners are built once and reused on later
                        // opens, so its state carries over between shows.
                        if (pkSettingDialog == null) {
                            pkSettingDialog = PkSettingDialog().apply {
                                setOnClosePk(onPkSetting11(this))
                                setOnStartPk(onPkSetting12(this))
                                setOnClosePunish(onPkSetting13(this@RoomActivity, this))
                            }
                        }
                        pkSettingDialog?.show(supportFragmentManager)
                    }
                }

                override fun openMicApplyList() {
                    // 上麦申请列表
                    val selectMicDialogFragment = ApplyListDialog()
                    selectMicDialogFragment.show(supportFragmentManager)
                    // Opening the application list clears its notice, since pending applications
                    // are now being viewed.
                    presentView.findViewById<TextView>(R.id.station_setting_notice).visibility = View.GONE
                }

                override fun showCountdown() {
                    // The timer dialog is sized to the current number of seats in mic_rv.
                    val selectMicDialogFragment = MicTimerDialog(
                        presentView.findViewById<MicView>(R.id.mic_rv).data.size,
                        onMicTimer1(this@RoomActivity)
                    )
                    selectMicDialogFragment.show(supportFragmentManager)
                }

                override fun openSoundAdjust() {
                    //音量
                    val voiceSettingDialog = VoiceSettingDialog()
                    voiceSettingDialog.show(supportFragmentManager)
                }

                override fun toggleChat(status: Int) {
                    roomVm.toggleChat(status)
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
                        .setListener(onLiveClose1(this@RoomActivity))
                        .build().show()
                }
            })
            chattingMoreOperateDialog.show(supportFragmentManager)
        }
    }

    private fun showGoddessRewardDialog() {
        GoddessRewardDialog().show(this.supportFragmentManager)
    }

}
