package com.quararen.living

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.WaveView
import com.quararen.gift.GiftManager
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.MicOperateDialog
import com.quararen.living.dialog.PasswordDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.PrivilegeDialog
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.BaseMicView
import com.quararen.living.view.MicForStationView
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.WebCenterFragmentDialog
import org.libpag.PAGView

/**
 * Other modules open this screen by this exact ARouter path string.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener
    , MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup
    private var openChestDialog: OpenChestDialog? = null
    private lateinit var userCardDialog: PersonUserCardDialog
    private var roomRankDialog: RoomRankDialog? = null
    private var pkSettingDialog: PkSettingDialog? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private var retryCount: Int = 0
    private var currentCount: Int = 0
    private var lastCount: Int = 0
    private var pageIndex = 1
    private var followUserId: String = ""
    private var roleType: RoleType = RoleType.type_room_visitor
    private val emojiDialog by lazy { createEmojiDialog() }
    private var autoScroll = true

    fun releaseGiftDialog() {
        giftDialog.setDismissListener(null)
        giftDialog.setGiftListener(null)
        GiftManager.getInstance().release()
    }

    override fun onMicItemClick(view: View, userInfo: UserInfo, index: Int) {
        // A uid of zero or below means nobody sits here (-1 is the locked case); a positive uid
        // opens that user's card instead.
        if (userInfo.uid <= 0) {
            if (AudioRoomManager.isRoomHost()) {
                MicOperateDialog.newInstance(userInfo).setOnMicOperateClickListener(object : MicOperateDialog.OnMicOperateClickListener {
                    override fun onMicOperateClick(type: Int) {
                        when (type) {
                            // A uid of -1 marks a locked seat, so this passes 0 to unlock it and
                            // -1 to lock it. Seats are sent to roomVm as index + 1, so seat
                            // numbers start at 1.
                            1 -> roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo, index + 1)
                            2 -> roomVm.banMic(index + 1, userInfo)
                            4 -> CommonDialogBuild().title("提示")
                                .content("是否清除麦序魅力值？")
                                .context(this@RoomActivity)
                                .cancelText("取消")
                                .confirmText("清除")
                                .listener(MicClearConfirmListener(this@RoomActivity, index))
                                .build()
                                .show()
                        }
                    }
                }).show(supportFragmentManager)
            } else if (AudioRoomManager.isRoomManager()) {
                // The manager menu also handles type 3, taking the seat through the privilege
                // check; the host menu ignores it.
                MicOperateDialog.newInstance(userInfo).setOnMicOperateClickListener(object : MicOperateDialog.OnMicOperateClickListener {
                    override fun onMicOperateClick(type: Int) {
                        when (type) {
                            1 -> roomVm.lockMic(if (userInfo.uid == -1) 0 else -1, userInfo, index + 1)
                            2 -> roomVm.banMic(index + 1, userInfo)
                            3 -> {
                                checkMicPrivilege(userInfo, index)
                            }
                            4 -> CommonDialogBuild().title("提示")
                                .content("是否清除麦序魅力值？")
                                .context(this@RoomActivity)
                                .cancelText("取消")
                                .confirmText("清除")
                                .listener(MicClearConfirmListener(this@RoomActivity, index))
                                .build()
                                .show()
                        }
                    }
                }).show(supportFragmentManager)
            } else {
                // Visitors cannot take a locked seat; an empty seat still goes through the
                // privilege check.
                if (userInfo.uid == -1) {
                    ToastUtil.show(this, "麦已上锁，无法上麦")
                    return
                }
                checkMicPrivilege(userInfo, index)
            }
        } else {
            // The card opens only when isFastClick() returns true.
            if (!DoubleClickUtil.isFastClick()) {
                return
            }
            showUserCard(userInfo)
        }

    }

    private fun checkMicPrivilege(info: UserInfo, i: Int) {
        val chatRoomSession = AudioRoomManager.getRoomSession()
        // Only room type 2 has seat rules: seat 0 needs noble status, and the others need guard
        // status unless the user is a room manager. Every other type, or no session, applies
        // directly.
        if (chatRoomSession == null || chatRoomSession.getRoomType() != 2) {
            applyMicRequest(i)
        } else if (i == 0) {
            // Throws if no user info is loaded.
            val userInfo = UserInfoManager.userInfo!!
            if (userInfo.getNoble_status()) {
                applyMicRequest(i)
            } else {
                PrivilegeDialog(0).show(supportFragmentManager)
            }
        } else {
            // Throws ClassCastException if the session is not a ChatRoomInfo.
            val room = AudioRoomManager.getRoomSession() as ChatRoomInfo
            if (room.getOwnInfo().getIs_guard() == -1 && !AudioRoomManager.isRoomManager()) {
                PrivilegeDialog(1).show(supportFragmentManager)
            } else {
                applyMicRequest(i)
            }
        }
    }

    private fun applyMicRequest(i: Int) {
        // A nonzero mic position sends true for the seat; zero sends false, and only after the
        // chat mode check.
        if (AudioRoomManager.getMicPosition() != 0) {
            //直接上麦
            roomVm.controlMic(this, i + 1, true)
        } else {
            // Modes 0, 2 and 3 request the seat directly. In mode 1, visitors are asked to apply
            // instead. Any other mode does nothing.
            when (AudioRoomManager.getChatMode()) {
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
        val s: String? = AudioRoomManager.getRoomSession()?.getHostUid()
        // With no session the key is null, and the host indicators are stopped.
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
                // play() only when idle, so repeated volume callbacks do not restart the
                // animation.
                if (!hostMicWaterView.isPlaying) {
                    hostMicWaterView.play()
                }
            }
        } else {
            // Both indicator ids must exist in mPresent. A missing view makes these calls throw.
            mPresent.findViewById<PAGView>(R.id.mic_water).stop()
            mPresent.findViewById<PAGView>(R.id.mic_water).visibility = View.GONE
            mPresent.findViewById<WaveView>(R.id.station_mic_water).stop()
        }
        val roomSession = AudioRoomManager.getRoomSession()
        if (roomSession == null || roomSession.getRoomType() != 2) {
            var i = 0
            // size is the last index, not the count: eight seats give 7 and the loop visits 0..7;
            // an empty list gives -1 and returns at once.
            val size = mPresent.findViewById<MicView>(R.id.mic_rv).getData().size - 1
            if (0 <= size) {
                while (true) {
                    val i2 = i + 1
                    val data: MutableList<UserInfo> = mPresent.findViewById<MicView>(R.id.mic_rv).getData()
                    val info: UserInfo = data[i]
                    // Map keys are uid strings. Every seat is rewritten, so seats missing from
                    // this callback are cleared.
                    info.setMic_speaking(map.containsKey(info.uid.toString()))
                    val findViewById: BaseMicView = mPresent.findViewById<MicView>(R.id.mic_rv)
                    val data2: MutableList<UserInfo> = mPresent.findViewById<MicView>(R.id.mic_rv).getData()
                    findViewById.updateSpeakingWave(i, data2[i])
                    if (i2 > size) {
                        return
                    }
                    i = i2
                }
            } else {
                return
            }
        } else {
            var i3 = 0
            val i4: Int = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData().size - 1
            if (0 <= i4) {
                while (true) {
                    val i5 = i3 + 1
                    val data3: MutableList<UserInfo> = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData()
                    val info2: UserInfo = data3[i3]
                    info2.setMic_speaking(map.containsKey(info2.uid.toString()))
                    val stationView = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv)
                    val data4: MutableList<UserInfo> = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).getData()
                    stationView.updateSpeakingWave(i3, data4[i3])
                    if (i5 > i4) {
                        return
                    }
                    i3 = i5
                }
            } else {
                return
            }
        }
    }

    //输入密码
    private fun showPasswordDialog(session: RoomSession) {
        PasswordDialog(this, object : PasswordDialog.ClickListener {
            override fun onCancel(dialog: PasswordDialog) {
                // With other rooms in the list, cancelling moves to the next room instead of
                // leaving.
                if (RoomListManager.getRoomList().size > 1) {
                    autoScrollToNextRoom()
                } else {
                    finish()
                }
                dialog.dismiss()
            }

            override fun onConfirm(dialog: PasswordDialog, password: String) {
                // Empty input keeps the dialog open with no message.
                if (TextUtils.isEmpty(password)) {
                    return
                }
                // The trimmed length must be at least 6: "12345 " is rejected. Longer input
                // passes, and the untrimmed text is what gets stored.
                if (password.trim().length < 6) {
                    val toast = Toast.makeText(this@RoomActivity, "密码必须是6位", Toast.LENGTH_SHORT)
                    toast.show()
                    return
                }
                with(session) {
                    // Inside with(session), this is the session. The password is set on its list
                    // entry before the room change is dispatched.
                    RoomListManager.findRoom(this).setPassword(password)
                    AudioRoomManager.disPatchChangeRoom(session)
                }
                dialog.dismiss()
            }
        }).show()
    }

    private fun showReportDialog(targetId: String, index: Int) {
        ReportDialog(this, index, object : ReportDialog.CallBack {
            override fun onCancel(dialog: ReportDialog) {}
            override fun onSubmit(dialog: ReportDialog, type: Int) {
                // The seat index and the report type are both sent as strings.
                roomVm.reportChat(targetId, index.toString(), type.toString())
            }
        }).show()
    }

    private fun startRedPacketTimer(millz: Long) {
        // Only one red packet timer runs at a time. autoScroll stays off until the list is empty.
        countDownTimer?.cancel()
        autoScroll = false
        countDownTimer = object : CountDownTimer(millz, 1000) {
            override fun onFinish() {
                if (redPacketList.isEmpty()) {
                    return
                }
                // The head packet is the one this timer counted down, so it is removed first.
                redPacketList.removeAt(0)
                countDownTimer?.cancel()
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
                    .setText(redPacketList.size.toString() + "个")
                if (redPacketList.size > 0) {
                    // expired_at is in seconds and is scaled to milliseconds to compare with
                    // currentTimeMillis.
                    if (redPacketList[0].getExpired_at() * 1000 <= System.currentTimeMillis()) {
                        redPacketList.removeAt(0)
                        mPresent.findViewById<TextView>(R.id.red_packet_num_tv)
                            .setText(redPacketList.size.toString() + "个")
                    } else {
                        // Remaining time for the new head: an expiry 60 s from now gives 60000 ms.
                        val timeLong = ((redPacketList[0].getExpired_at())
                            .times(1000) - System.currentTimeMillis()).toLong()
                        startRedPacketTimer(timeLong)
                    }
                } else {
                    // INVISIBLE keeps the layout's space, so the surrounding views do not shift.
                    mPresent.findViewById<LinearLayout>(R.id.red_packet_layout)
                        .setVisibility(View.INVISIBLE)
                    mPresent.findViewById<TextView>(R.id.red_packet_num_tv).setText("0个")
                    autoScroll = true
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, truncated: 4500 ms shows "4s".
                mPresent.findViewById<TextView>(R.id.red_packet_time_tv)
                    .setText((millisUntilFinished / 1000).toString() + "s")
            }
        }.start()
    }
}
