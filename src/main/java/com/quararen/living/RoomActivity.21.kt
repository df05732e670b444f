package com.quararen.living

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.BannerBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.base.weigdt.NobleEntryEffectsView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.galmeto.base.dialog.WebCenterFragmentDialog

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    /**
     * This must be assigned before any message handler runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presentView: ViewGroup

    /**
     * A null value counts as 0 online in the viewer total.
     */
    private var hostInfo: JoinChatBean.HostInfoBean? = null

    private fun showSeatFrame(bean: MsgBean, view: SimpleDraweeView) {
        // TextUtils.isEmpty treats null as empty, so a missing frame hides the view.
        if (TextUtils.isEmpty(bean.msg!!.fromUserInfo.seat_frame)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            // This removes any earlier background before the animated frame loads.
            view.setBackgroundResource(0)
            ImgUtil.loadAnimatedImage(this, bean.msg!!.fromUserInfo.seat_frame, view, Int.MAX_VALUE)
        }
    }


    private var webCenterDialog: WebCenterFragmentDialog? = null



    /**
     * One dialog instance is reused. A call made while it is already added neither re-shows it nor
     * replaces its model.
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
        // The result comes back under request code 102.
        ARouter.getInstance().build("/liveroomm/roomUsers").withRequestCode(102).navigation(mActivity)
    }

    private fun openBannerLink(mActivity: RoomActivity, banner: BannerBean) {
        // DoubleClickUtil drops rapid repeat taps.
        if (DoubleClickUtil.isValidClick()) {
            val url = banner.href
            val transportModel = WebTransportModel()
            transportModel.url = url
            transportModel.title = banner.title
            transportModel.agentId = AudioRoomManager.roomSession?.hostUid
            transportModel.room_id = AudioRoomManager.roomSession?.roomId
            // A banner with an empty href opens nothing. agentId and room_id stay null when there
            // is no room session.
            if (transportModel.url.isNotEmpty()) {
                mActivity.openWebPage(transportModel)
            }
        }
    }

    private fun showGiftMessage(msg: MsgGiftMsg) {
        val messageView = View.inflate(this@RoomActivity, R.layout.chatting_full_service_gift, null)
        val giftIcon = msg.giftBean.giftIcon
        if (giftIcon != null)
            ImgUtil.loadImage(this, giftIcon, messageView.findViewById<ImageView>(R.id.gift_iv))
        // These gift ids each pick their own background, and any other id uses the common one.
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
        // A null giftName renders as an empty string. The `!!` accessors throw if msg, toUserInfo
        // or giftBean is null.
        val str = "${msg.msg!!.fromUserInfo.nickname} 送给 ${msg.msg!!.toUserInfo!!.nickname} ${msg.giftBean!!.giftNum}个 ${msg.giftBean!!.giftName ?: ""}"
        val spannableString = SpannableString(str)
        // Gift 139 uses dark blue highlights and every other gift uses yellow. Spans mark the
        // sender, the recipient and the gift name. indexOf returns the first match, so each span
        // lands on the earliest occurrence of that text.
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
        // The gift banner line stays for 3 seconds.
        presentView.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(3 * 1000L)
        messageView.findViewById<MarqueeTextView>(R.id.content_tv).startScroll()
    }


    @SuppressLint("SetTextI18n")
    private fun onUserJoined(bean: MsgBean) {
        // For the host's own messages, only a join action clears the offline badge. Every other
        // action, including a null one, marks the host offline.
        if (bean.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.roomSession?.hostUid) {
            if (bean.userAction == null || bean.userAction != MsgType.JOIN_CHAT.value) {
                findViewById<TextView>(R.id.host_status)?.setBackgroundResource(R.drawable.chatting_host_offline)
            } else {
                findViewById<TextView>(R.id.host_status)?.setBackgroundResource(R.drawable.chatting_transparent)
            }
        }
        // Entry effects run only on a join action, and never for a user whose super_manager is 1.
        if (bean.userAction != null && bean.userAction == MsgType.JOIN_CHAT.value && bean.msg!!.fromUserInfo.super_manager != 1) {
            val detail = NobleEntryEffectsView(this)
            // Effects are set only when body_img is non-empty and effects is non-zero. The view is
            // still queued below if neither branch runs.
            if (bean.msg!!.fromUserInfo.body_img.isNotEmpty() && bean.msg!!.fromUserInfo.effects != 0) {
                detail.setEffects(
                    bean.msg!!.fromUserInfo.effects,
                    bean.msg!!.fromUserInfo.head_img,
                    bean.msg!!.fromUserInfo.body_img
                )
                // A mystery user (mystery == 1) shows level 0 instead of the wealth grade.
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
        // Viewer count is the online id count plus the host's online_int, minus one, floored at
        // zero. For example, 3 ids and online_int 10 give 12, while 0 ids and a null hostInfo give
        // -1, which becomes 0.
        var c = AudioRoomManager.onlineUserIds.size + ((hostInfo?.online_int) ?: 0) - 1
        if (c < 0) {
            c = 0
        }
        presentView.findViewById<TextView>(R.id.chat_online_num).text = "${c}观看"
        AudioRoomManager.roomSession?.also {
            // Energy is the host's popularity_int plus 5 per online user. For example, popularity
            // 100 with 4 users shows 120.
            val str = "能量：${(it as ChatRoomInfo).joinChatBean.host_info.popularity_int + AudioRoomManager.onlineUserIds.size * 5}"
            val ssb = SpannableString(str)
            // The span covers characters 0 to 2, which is the two-character label before the
            // colon, so the number keeps the default color.
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#53DDEA")),
                0, 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            findViewById<TextView>(R.id.power_tv)?.text = ssb
        }

    }
}
