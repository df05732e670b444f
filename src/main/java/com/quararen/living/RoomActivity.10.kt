package com.quararen.living

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.FollowBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.emoji.EmojiDialog
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GiftDialog
import com.quararen.living.dialog.InputDialog
import com.quararen.living.dialog.RechargeDialog
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkManager
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicForStationView
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.widget.AnimationFactory

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
        WordClickListener, MicClickListener,
        C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0

    private lateinit var mPresent: ViewGroup

    @vm
    lateinit var userVm: UserVm
    @vm
    lateinit var channelVm: ChannelVm
    @vm
    lateinit var roomVm: RoomVm

    private var pkSettingDialog: PkSettingDialog? = null
    private var eggyCollectionDialog: EggyCollectionDialog? = null
    private var webBottomFragmentDialog: WebBottomFragmentDialog2? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private var animationFactory: AnimationFactory? = null
    private lateinit var guardHeaders: ArrayList<UserInfo>
    private lateinit var userList: List<UserInfo>
    private var unreadCount = 0
    private var retryCount = 0
    private var diversionState = 0
    /**
     * Each dialog is created on its first get and then reused for the rest of the activity.
     */
    private val inputDialog: Lazy<InputDialog> = lazy { InputDialog() }
    private val giftDialog: Lazy<GiftDialog> = lazy { GiftDialog() }
    private val emojiDialog: Lazy<EmojiDialog> = lazy { EmojiDialog() }
    private val rechargeDialog: Lazy<RechargeDialog> = lazy { RechargeDialog() }
    private var pageIndex = 1
    /**
     * Built once, on the first getPkManager call, even when several threads ask at the same time.
     */
    private val mPkManager: Lazy<PkManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PkManager() }
    private fun showLuckGiftBarrage(msg: NormalMsg) {
        val view = View.inflate(this, R.layout.chatting_room_gift, null)

        // contents must be non-null here. When is_mysterious is 1 the gift name is left out of the
        // text, and only the multiplier is shown.
        if (msg.contents!!.is_mysterious == 1) {
            view.findViewById<MarqueeTextView>(R.id.tv_content).text = msg.nickname + " 送的 神秘礼物 获得" + msg.contents!!.mutil + "倍大奖！"
        } else {
            view.findViewById<MarqueeTextView>(R.id.tv_content).text = msg.nickname + " 送的 " + msg.contents!!.grab + " 获得" + msg.contents!!.mutil + "倍大奖！"
        }
        // The stay time is set before the view is added, so this barrage is added after the value
        // is applied.
        mPresent.findViewById<BarrageLine>(R.id.luck_gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.luck_gift_fv).addBarrageView(view)
    }

    private fun followChat() {
        // In room type 2 the host is followed first. Chat settings open only when the follow
        // callback returns, and that callback is tied to this activity's lifecycle. Other room
        // types hand off to roomVm.
        if (AudioRoomManager.roomSession?.roomType == 2) {
            userVm.addConcern(true, AudioRoomManager.roomSession!!.hostUid, LifeCircleCallBack<FollowBean>(lifecycle) { followBean ->
                openChatSettings(this)
            })
        } else {
            roomVm.followChat()
        }
    }

    companion object {
        /**
         * This helper takes the activity as a parameter because companion functions have no
         * instance of their own.
         */
        private fun onBottomClick(activity: RoomActivity, v: View) {
            activity.playDiversionAnimation()
        }
    }

    private fun getInputDialog(): InputDialog {
        return inputDialog.value
    }

    private fun getGiftDialog(): GiftDialog {
        return giftDialog.value
    }

    private fun getEmojiDialog(): EmojiDialog {
        return emojiDialog.value
    }

    private fun getRechargeDialog(): RechargeDialog {
        return rechargeDialog.value
    }

    private fun handleMicAction(actionMsgBean: ActionMsgBean) {
        when (actionMsgBean.action) {
            MsgType.DOWN_FROM_MIC.value -> {
                val bean = actionMsgBean as MsgBean
                // UserInfoManager.uid is compared as text, so the uid is converted with
                // toString(). Music stops and the music icon hides only when the seat being left
                // is our own.
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                    // 我自己下麦要关闭音乐
                    MusicManager.getInstanceLazy().stopMusic()
                    mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
                }
                val size = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data.size
                // Every seat whose uid matches is reset, with no early exit. An empty seat list
                // gives 0..-1, so the loop body never runs.
                for (i in 0..size-1) {
                    val item = mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).data[i] as UserInfo
                    if (bean.msg!!.fromUserInfo.uid == item.uid) {
                        val status = item.status
                        // 下麦后初始化UI
                        val userInfo = UserInfo().apply {
                            nickname = "虚位以待"
                            // Seat list indexes are 0-based but `type` holds the 1-based seat
                            // number, so index 2 becomes seat type 3.
                            type = i + 1
                            // A vacated seat keeps status 2, and every other status resets to 0.
                            // Seat number and status therefore survive the user leaving.
                            this.status = if (status == 2) 2 else 0
                        }
                        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat(i, userInfo)
                    }
                }
            }

            MsgType.UP_TO_MIC.value -> {
                // onUpToMic runs first, then the seat at index type - 1 is overwritten with the
                // same user. Seat type 1 lands at index 0.
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).onUpToMic((actionMsgBean as MsgBean).msg!!.fromUserInfo)
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat(actionMsgBean.msg!!.fromUserInfo.type - 1, actionMsgBean.msg!!.fromUserInfo)
            }

            // Ban, lock and agree actions act on toUserInfo, the target of the action, not the
            // sender. Its type must be 1 or more, or the index goes below zero.
            MsgType.BAN_MIC.value -> mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.toUserInfo!!.type - 1, actionMsgBean.msg!!.toUserInfo)

            MsgType.BAN_USER_MIC.value -> mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.toUserInfo!!.type - 1, actionMsgBean.msg!!.toUserInfo)

            MsgType.APPLY_MIC_AGREE.value -> mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.toUserInfo!!.type - 1, actionMsgBean.msg!!.toUserInfo)

            // The removed user is looked up by toUserInfo.uid. LEVEL_CHAT below matches the sender
            // instead.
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

            // These three actions refresh the sender's own seat from fromUserInfo.
            MsgType.MIC_CTRL.value,
            MsgType.SWITCH_MYSTERY.value,
            MsgType.REFRESH_MIC.value ->
                mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.fromUserInfo.type - 1, actionMsgBean.msg!!.fromUserInfo)

            MsgType.LOCK_MIC.value -> mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).updateMicSeat((actionMsgBean as MsgBean).msg!!.toUserInfo!!.type - 1, actionMsgBean.msg!!.toUserInfo)

            // The action value decides which message class arrives, and a mismatched cast throws
            // ClassCastException. The emoji is shown only when emojiBean is present.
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



    fun getPkManager(): PkManager {
        return mPkManager.value
    }
}
