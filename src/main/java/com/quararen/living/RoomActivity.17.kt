package com.quararen.living

import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.happy_dialog.BaseDialogFragment
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.DataConfig
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.HotAirBalloonView
import com.quararen.gift.GiftManager
import com.quararen.gift.view.GiftAnimView
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.EmojiDialog
import com.quararen.living.dialog.RoomClosedDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkOvertimeSureDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.env.SvgaUrlConfig
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    /**
     * Holds the highest mike serial_number applied so far, not a room identifier. It starts at 0,
     * so a snapshot with serial 0 is never applied.
     */
    private var roomId = 0L

    /**
     * Number of guard messages received while the activity lives.
     */
    private var unreadCount = 0

    private var countDownTimer: CountDownTimer? = null

    private lateinit var mPresent: ViewGroup

    private lateinit var wordListAdapter: WordListAdapter

    private var pkSettingDialog: PkSettingDialog? = null

    private var webBottomFragmentDialog: WebBottomFragmentDialog2? = null

    private lateinit var userList: List<UserInfo>

    /**
     * Last PK rank-change serial_number applied. It starts at 0.
     */
    private var lastTime = 0L

    private var savedCount = 0
    private var savedIndex = 0
    private var savedType = 0

    private var autoScroll = true

    /**
     * Receives one entry per RED_PACKET_MSG. Index 0 drives the countdown.
     */
    private var redPacketList = ArrayList<RedPacketBean>()

    private val emojiDialog by lazy { EmojiDialog() }

    private var pageIndex = 1

    // Routes an incoming action message to the matching UI update
    override fun onActionMsg(bean: ActionMsgBean) {
        // Dispatches on bean.action, and action values not listed here are ignored. Branches cast
        // bean to a concrete message type and use `!!` on msg, so a mismatched type or a missing
        // msg throws instead of being skipped.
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

            // These types are accepted and ignored.
            MsgType.RAIDER_START.value,
            MsgType.RAIDER_END.value -> {
            }

            MsgType.LEVEL_CHAT.value -> {
                // Room type 2 routes mic changes through handleMicMessage and every other room
                // type through handleMicAction. The same split repeats in the branches below.
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicMessage(bean)
                } else
                    handleMicAction(bean)
                //收到用户退出房间 将该用户从麦上离开
                bean as MsgBean
                // The uid is compared as a string to match UserInfoManager.uid. If this
                // device's user sent the message, the local mic state is reset. For anyone else it
                // is treated as a join.
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {
                    // Read before setMicPosition(0) so controlMic gets the seat type held when the
                    // message arrived. Type 0 means no mic to switch off.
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
                    handleMicMessage(bean)
                } else
                    handleMicAction(bean)

                bean as MsgBean
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {

                    // Only charmType 1 rooms take the new seat from fromUserInfo.type and reload
                    // pit mike info. Other rooms only refresh the buttons.
                    if (AudioRoomManager.getRoomSession()?.charmType == 1) {
                        AudioRoomManager.setMicPosition(bean.msg!!.fromUserInfo.type)
                        roomVm.loadPitMikeInfo()
                    }

                    refreshMicButtons()

                }
            }

            MsgType.DOWN_FROM_MIC.value -> {
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicMessage(bean)
                } else
                    handleMicAction(bean)

                val bean = bean as MsgBean
                if (bean.msg!!.fromUserInfo.uid.toString() == UserInfoManager.uid) {

                    refreshMicButtons()
                }
            }
            //清空全麦
            MsgType.CLEAR_MIKE.value -> {
                // The action message is added before the mic seats are cleared.
                handleActionMsg(bean)
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicMessage(bean)
                } else
                    handleMicAction(bean)
            }
            //锁麦
            MsgType.LOCK_MIC.value -> {
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicMessage(bean)
                } else
                    handleMicAction(bean)
            }
            //禁麦
            MsgType.BAN_MIC.value -> {
                bean as MsgBean
                // This compares the uid directly with meUid, without converting it to a string as
                // the other self-checks do.
                if (bean.msg!!.toUserInfo != null && bean.msg!!.toUserInfo!!.uid == AudioRoomManager.getRoomSession()?.meUid) {
                    refreshMicButtons()
                }
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicMessage(bean)
                } else
                    handleMicAction(bean)
            }

            //开麦、关麦
            MsgType.MIC_CTRL.value -> {
                handleActionMsg(bean)
                refreshMicButtons()
            }

            //房间内开启话题
            MsgType.OPEN_CHAT.value -> {

                addActionMsg(bean)
            }
            //封印用户发言
            MsgType.BAN_USER_WORD.value -> {
                addActionMsg(bean)
            }
            //关闭话题
            MsgType.CLOSE_CHAT.value -> {
                addActionMsg(bean)
                //关闭话题时 如果在输入框 收起输入框
                if (inputDialog.dialog != null && inputDialog.dialog!!.isShowing) {
                    inputDialog.dismiss()
                }
            }
            //直播间重要变更
            MsgType.SPECIAL_MSG.value -> {
                bean as MsgBean
                if (bean.msg!!.content == "守护了主播，Ta将获得守护的专属勋章和礼物") {
                    // Counts only messages whose content matches this exact text. The label shows
                    // the count unless own is_guard is -1.
                    unreadCount++
                    mPresent.findViewById<TextView>(R.id.guard_anchor_tv).text = if ((AudioRoomManager.getRoomSession() as ChatRoomInfo).ownInfo?.is_guard == -1) "守护主播" else "${unreadCount}人守护"
                }
                addActionMsg(bean)
            }
            //踢出用户
            MsgType.KICK_OUT.value -> {
                bean as MsgBean
                // A kick aimed at this user shows the message and closes the room. For others, the
                // mic update runs when toUserInfo.type is not 0, and a null toUserInfo also passes
                // since null != 0.
                if (bean.msg!!.toUserInfo != null && UserInfoManager.uid == bean.msg!!.toUserInfo?.uid.toString()) {
                    ToastUtil.instance.showMessage(this, bean.msg!!.toUserInfo?.msg!!)
                    finish()
                } else
                    if (bean.msg!!.toUserInfo?.type != 0) {
                        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                            handleMicMessage(bean)
                        } else
                            handleMicAction(bean)
                    }
            }
            //关闭房间
            MsgType.DELETE_GROUP.value -> {
                // With no session, there is no host icon for the dialog, so the room is closed at
                // once and nothing else runs.
                if (AudioRoomManager.getRoomSession() == null) {
                    ToastUtil.instance.show(this, "房间已关闭")
                    finish()
                    return
                }
                // A missing host icon falls back to an empty path, so the dialog still shows.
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
                // A null toUserInfo skips both the button refresh and handleMicAction.
                bean.msg!!.toUserInfo?.let { perUser ->
                    if (perUser.uid.toString() == UserInfoManager.uid)
                        refreshMicButtons()
                    handleMicAction(bean)
                }
            }
            //禁止(允许)用户使用麦位
            MsgType.BAN_USER_MIC.value -> {
                handleMicAction(bean)
                bean as MsgBean
                if (bean.msg!!.toUserInfo != null && bean.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.uid) {

                    // The buttons are refreshed only when userType is not 0.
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
                    handleMicMessage(bean)
                } else
                    handleMicAction(bean)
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

            MsgType.REFRESH_MIKE.value -> {
                bean as MikeMsg
                // A snapshot without mikeBean returns from onActionMsg entirely and leaves the
                // serial unchanged.
                if (bean.mikeBean == null) {
                    return
                }
                // Applies a mic snapshot only if its serial_number is higher than the last one
                // applied. Duplicate or out-of-order snapshots are dropped: after serial 7, a late
                // 6 or a repeated 7 changes nothing.
                if (bean.mikeBean.serial_number.toLong() > roomId) {
                    roomId = bean.mikeBean.serial_number.toLong()
                    // Runs without being awaited. The MicView update below does not wait for
                    // refreshViewForMsg5 to finish.
                    GlobalScope.launch {
                        refreshViewForMsg5(bean, this@RoomActivity)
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
                updatePkState(roomPkInfo)
            }
            MsgType.ROOM_PK_START.value -> {
                pkManager.onPkStart((bean as PkInfoMsg).pkInfo)
                syncPkTime()
            }
            MsgType.ROOM_PK_RANK_CHANGE.value -> {
                bean as PkInfoMsg
                // Same ordering guard as the mic snapshots: a rank change is applied only if its
                // serial_number is newer than the last one applied. Stale or repeated rank updates
                // are dropped.
                if (bean.pkInfo.serial_number > lastTime) {
                    lastTime = bean.pkInfo.serial_number
                    pkManager.onRankChanged(bean.pkInfo)
                }

            }

            MsgType.ROOM_PK_END.value -> {
                pkManager.onPkEnd()
            }

            MsgType.ROOM_PK_OVERTIME_NOTICE.value -> {
                PkOvertimeSureDialog().setDefaultListener(object : BaseDialogFragment.BaseDialogListener() {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        roomVm.addPkTime()
                    }
                }).showByAllowingStateLoss(supportFragmentManager)
            }

            MsgType.ROOM_PK_OVERTIME.value -> {
                val pkInfo = (bean as PkInfoMsg).pkInfo
                // pk_time_rest is in seconds and startCountdown takes ms, for example 30 gives
                // 30000.
                mPresent.findViewById<MicView>(R.id.mic_rv).startCountdown(pkInfo.pk_time_rest.toLong() * 1000)
            }
            MsgType.ROOM_PK_PUNISH_START.value -> {
                (bean as PkInfoMsg)
                // onPunishStart is given this activity, so it is skipped once the activity is
                // destroyed.
                if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    pkManager.onPunishStart(this@RoomActivity, bean.pkInfo)
                    syncPkTime()
                }
            }

            MsgType.ROOM_PK_PUNISH_END.value -> {
                pkManager.onPunishEnd()
            }

            MsgType.RED_PACKET_MSG.value -> {//送红包消息 用户广播
                addActionMsg(bean)
                // A null collection throws here. The sender's avatar, nickname and uid are copied
                // onto the packet before it is listed.
                var tempBean: RedPacketBean = (bean as RedPacketMsg).collection!!
                tempBean.face = bean.msg!!.fromUserInfo.avatar
                tempBean.nickname = bean.msg!!.fromUserInfo.nickname
                tempBean.user_id = bean.msg!!.fromUserInfo.uid.toString()
                redPacketList.add(tempBean)
                mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility = View.VISIBLE
                // The badge shows the total number of packets received, for example 3 packets
                // gives "3个".
                mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text = redPacketList.size.toString() + "个"

                // The timer is only restarted while autoScroll is set. Otherwise new packets only
                // update the count.
                if (autoScroll) {
                    // The countdown follows the oldest packet, index 0. expired_at is in seconds
                    // and is scaled to ms. Example: expired_at 1000 s and now 999 000 ms gives
                    // diff 1000 ms.
                    val diff = redPacketList[0].expired_at * 1000 - System.currentTimeMillis()
                    creatTime2(diff)
                }
            }

            MsgType.RED_PACKET_BOARDCAST.value -> {
                showRedPacketMessage(bean as RedPacketMsg)
            }

            MsgType.CLEAR_CHAT.value -> {
                // Clears the chat first, then adds the clear notice, so the notice is the one line
                // left.
                wordListAdapter.clearMessages()
                addActionMsg(bean)
            }

            MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value -> {
                addActionMsg(bean)
            }

            MsgType.EMOJI.value -> {
                // In room type 2 only handleMicMessage runs. Other rooms get both the mic action
                // and the action message.
                if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                    handleMicMessage(bean)
                } else {
                    handleMicAction(bean)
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
                if (bean.msg!!.toUserInfo != null && bean.giftBean != null) {
                    val toId = bean.msg!!.toUserInfo!!.uid
                    sendGiftToUser(bean, bean.giftBean, bean.msg!!.fromUserInfo, bean.msg!!.toUserInfo)
                }
            }
            //多人礼物
            MsgType.GIFT_MANY_PEOPLE.value -> {
                bean as ManyPGiftMsg
                // A null toUsers throws. One recipient goes through sendGiftToUser and several
                // through sendGiftToUsers. An empty list sends nothing. Only avatar, nickname and
                // uid are copied to each recipient.
                if (bean.toUsers!!.size == 1) {
                    val toUser = UserInfo()
                    toUser.avatar = bean.toUsers!![0].avatar
                    toUser.nickname = bean.toUsers!![0].nickname
                    toUser.uid = bean.toUsers!![0].uid
                    sendGiftToUser(bean, bean.giftBean!!, bean.msg!!.fromUserInfo, toUser)
                }
                if (bean.toUsers!!.size > 1) {
                    var allUser = ArrayList<UserInfo>()
                    for (i in 0 until bean.toUsers!!.size) {
                        var toUser = UserInfo()
                        toUser.avatar = bean.toUsers!![i].avatar
                        toUser.nickname = bean.toUsers!![i].nickname
                        toUser.uid = bean.toUsers!![i].uid
                        allUser.add(toUser)
                    }
                    sendGiftToUsers(bean, bean.giftBean!!, bean.msg!!.fromUserInfo, allUser)
                }
            }
            //中奖信息
            MsgType.WINNING_MSG.value -> {
                val obj = bean as MsgGiftMsg
                // The chat line is suppressed only for messages from the big IM group while the
                // winning notice is disabled.
                if (obj.msg!!.chatId != EnvironmentConfig.instance.imConfig.imBigGroupID || DataConfig.instance.isWinningNoticeEnabled()) {
                    addActionMsg(bean)
                }
                // A top banner is shown only when the gift price reaches egg_floating_screen_cost.
                if (obj.giftBean.price >= EnvironmentConfig.instance.imConfig.egg_floating_screen_cost) {
                    val data = TopNotifyBean("恭喜<font color='#ff9600'> ${obj.msg!!.fromUserInfo.nickname} </font>在砸蛋活动中砸出<font color='#ff9600'> ${obj.giftBean.name}!!! </font>", R.drawable.chatting_room_bg_egg)
                    GiftManager.getInstance().showTopNotify(data)
                }

            }

            //贵族广播
            MsgType.NOBLE_PAYMENT_BROADCAST.value ->
                run {
                    (bean as MsgBean).let {
                        GiftManager.getInstance().showTopNotify(
                            TopNotifyBean(it.msg!!.content, R.drawable.living_bg_top_notify_noble).apply {
                                // The type is set to -1 on the noble banner.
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
                // The milk tea coupon is always shown. The animation plays only when there is one
                // and it belongs to the current room.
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
                // Only the current room gets the animation or the web page. Other rooms just get
                // the eggy message.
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
                        // Opens the URL 6000 ms after the animation starts.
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
                            // The URL was already required non-empty above, so the choice turns on
                            // size == 2.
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
                        // Type 20 is played first with the countdown animation, then type 21 with
                        // the prize.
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
                            // A goddess_type outside 1–4 leaves giftUrl unset.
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
}
