package com.quararen.living

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.gift.GiftManager
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.widget.AnimationFactory
import com.galmeto.base.widget.VoiceGiftShowView
import org.json.JSONObject

/**
 * 声音直播间页面
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener,
    OnMusicIconListener, ImConnectListener, RoomMsgCallback {
    private var roomId: Long = 0L
    private var pageIndex = 1
    private lateinit var mPresent: ViewGroup
    private var animationFactory: AnimationFactory? = null
    private var unreadCount: Int = 0
    private var diversionState: Int = 0 // 0 未接单，1接单



    /**
     * Only C2CMsgBean payloads are read, and txtContent is parsed as JSON. The method returns true
     * for every message, whether or not it acted on it.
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
                // The raw status is stored even when it is neither 0 nor 1. In that case the
                // button keeps its previous look.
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
                // optInt gives 0 when "num" is absent, so the label then reads "今日可接0次". A num of
                // 3 gives "今日可接3次".
                val t = "今日可接${num}次"
                mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text = t
            } else if (userAction == MsgType.UPDATE_INFO.value) {
                // Writes into the shared user object in place, so later readers see the new level.
                // optString yields "" when "level" is missing.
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
    override fun updateMusicAnimation(isPlaying: Boolean) {
        // Room type 2 uses the station layout, which has its own music icon.
        val isStation = AudioRoomManager.roomSession?.roomType == 2
        val musicIv = mPresent.findViewById<ImageView>(if (isStation) R.id.station_music_iv else R.id.music_iv)
        // The icon stays visible in both states. Stopping only clears the spin animation.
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
     * Adds one gift chat message per receiver, each with its own copy of that receiver's avatar,
     * nickname and uid. It then plays a single animation from the send button to all their seats.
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
                collectSeatViews(others)
        )
    }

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
        // Category 12 is the vehicle category.
        when (giftBean.category.toInt()) {
            // 座驾类礼物
            CarGiftCate -> {
                // A vehicle gift without a name shows its effect but posts no chat message.
                if (!TextUtils.isEmpty(giftBean.giftName)) {
                    channelVm.addMsg(mCurrent)
                    addActionMsg(mCurrent)
                }
                GiftManager.getInstance().showGiftEffect(giftBean, findSeatView(receiver!!.uid))
            }

            // 普通礼物
            else -> {
                // Gifts with cid "1" post no chat message. In non-station rooms they go to the
                // combo display instead.
                if (!TextUtils.equals(giftBean.cid, "1")) {
                    channelVm.addMsg(mCurrent)
                    addActionMsg(mCurrent)
                }
                // Station rooms (type 2) play no per-gift animation here.
                if (AudioRoomManager.roomSession?.roomType != 2) {
                    if (TextUtils.equals(giftBean.cid, "1")) {
                        // 自己送出的礼物不在此处展示连击动画
                        if (!TextUtils.equals(sender.uid.toString(), UserInfoManager.userInfo!!.getUid())) {
                            val item = GiftAnimationModel().voiceMakeGiftAnimationModel(giftBean.multi_num, giftBean, sender.uid.toString(), giftBean.giftNum.toInt(), receiver!!.nickname, UserInfoModel().apply {
                                if (receiver != null) {
                                    avatar = sender.avatar
                                    nickname = sender.nickname
                                    level = sender.level
                                    vip_level = sender.vip_level
                                    uid = sender.uid
                                }
                            })
                            // Both show views are switched to type 2 before a combo item is
                            // queued.
                            mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).setType(2)
                            mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowB).setType(2)
                            // Items with a zero amount are never queued.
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
                                findSeatView(receiver!!.uid)
                        )
                    }
                }
            }
        }
        // In station rooms the energy label is refreshed after every gift, whatever its category.
        if (AudioRoomManager.roomSession?.roomType == 2) {
            // Each online user adds 5 to the contribution. For example, a contribution of 100 with
            // 3 online users gives 115.
            val power = AudioRoomManager.contribute + AudioRoomManager.onlineUserIds.size * 5
            val builder = SpannableString("能量：${power}")
            // Span 0..2 colours only the two characters "能量", not the colon or the number.
            builder.setSpan(
                    ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mPresent.findViewById<TextView>(R.id.power_tv).text = builder
        }
    }

    override fun onResumeFromMin(roomSession: RoomSession) {
    }

    companion object {

        private const val CarGiftCate = 12

    }

    override fun initAdapter() {}

    override fun setMRoomContentView(value: ViewGroup) {
    }

    override fun setRoomSessions(value: List<ChatRoomInfo>) {
    }

    private fun onViewClicked(view: View) {
    }
    private fun onTapView(view: View) {
    }

    private fun onRoomListLoaded(bean: RoomListBean) {

    }

    private fun onEnterRoom(bean: EnterRoomBean?) {
    }


    val inputDialog by lazy { InputDialog() }

}
