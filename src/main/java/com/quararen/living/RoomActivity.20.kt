package com.quararen.living

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicView
import com.galmeto.base.dialog.VoiceInviteDialog
import com.galmeto.base.dialog.VoiceInviteUserDialog
import java.util.ArrayList

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, ShowUserCardListener,
    RoomMsgCallback, MicClickListener, C2CimMsgListener, OnMusicIconListener, ImConnectListener {
    private val inputDialog by lazy { InputDialog { } }
    private var roomId: Long = 0
    private lateinit var mPresent: ViewGroup

    private fun updateDiversionView(bean: EnterRoomBean) {
        // Only -1, 0 and 1 change the views; any other value still updates the count text and the
        // icon but leaves visibility and labels as they were. -1 hides both the diversion panel
        // and the up-mic icon; 0 and 1 show both.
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


        // The icon and its click handler are set for every state, including -1 when the icon is
        // hidden. Each call replaces the listener, so a tap uses the latest bean.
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
                    // An empty task url means the tap does nothing, even after passing the
                    // double-click gate.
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
        var itemView = View.inflate(this, R.layout.chatting_full_service_red_packet, null)
        // Precondition: msg must be non-null, or the `!!` throws before anything is shown.
        itemView.findViewById<MarqueeTextView>(R.id.msg_tv).text = Html.fromHtml(
            "<font color='#FFEC80'>" + possesionsBean.msg!!.fromUserInfo.nickname + "</font>" + "在" + "<font color='#FFEC80'>" + possesionsBean.msg!!.roomInfo.roomName + "</font>直播间发了个" + "</font>" + possesionsBean.collection?.diamonds + "钻</font>" + "的红包"
        )
        // The stay time is set again before every added item, so each barrage uses 5000.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(itemView)
        itemView.findViewById<MarqueeTextView>(R.id.msg_tv).startScroll()
        itemView.setOnClickListener {
            joinRoomFromRedPacket(possesionsBean, it)
        }
    }

    /**
     * 仙气飘飘
     */
    private fun showEggyMessage(msg: NormalMsg) {
        var itemView = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        itemView.findViewById<MarqueeTextView>(R.id.tv_eggy_content)
            .text = Html.fromHtml("恭喜 <font color='#FFCA00'>" + msg.room_name + "</font>厅成功触发仙气飘飘")
        itemView.findViewById<LinearLayout>(R.id.relativeLayout2)
            .setBackgroundResource(R.drawable.fairy_spirit)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(itemView)
        itemView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startScroll()
    }

    fun showPushDialog(uid: String, nickname: String, type: Int, demand: String, auid: String) {
        val dialog = VoiceInviteDialog(uid, nickname, type, demand, auid)
        dialog.show(supportFragmentManager)
        // The lambda's uid and nickname shadow the function's parameters, so the chat opens with
        // the values the dialog passes back.
        dialog.setGoChat {
                uid, nickname->
            val chatDialog1 = MsgC2cChatDialog()
            chatDialog1.setChatInfo(
                uid,
                nickname, ""
            )
            chatDialog1.show(supportFragmentManager)
        }
    }

    fun showPushUserDialog(auid: String, nickname: String, avatar: String, message: String, uid: String) {
        // The constructor order differs from this function's: nickname first, then auid before
        // uid.
        val dialog = VoiceInviteUserDialog(nickname, avatar, message, auid, uid)
        dialog.show(supportFragmentManager)
        dialog.setGoChat {
                uid, nickname->
            val chatDialog1 = MsgC2cChatDialog()
            chatDialog1.setChatInfo(
                uid,
                nickname, ""
            )
            chatDialog1.show(supportFragmentManager)
        }
    }

    private var unreadCount = 0
    private fun getSeatView(uid: Int): View? {
        // hostUid is a string, so the int uid is compared as text. With no session nothing matches
        // and the lookup falls to the mic list.
        return if (uid.toString() == AudioRoomManager.roomSession?.hostUid) {
            // The host icon is looked up on the activity, not inside mPresent.
            findViewById<ImageView>(R.id.host_icon_iv)
        } else {
            // Returns null when the mic list is absent or when findSeatView finds no seat.
            if (mPresent.findViewById<MicView>(R.id.mic_rv) != null)
                mPresent.findViewById<MicView>(R.id.mic_rv).findSeatView(uid)
            else null
        }
    }

    private fun getSeatViews(users: ArrayList<UserInfo>): ArrayList<View?> {
        val result = arrayListOf<View?>()
        // The result keeps the same order and size as users, so entries line up by index and
        // unseated users give null.
        users.forEach { result.add(getSeatView(it.uid)) }
        return result
    }

    private var micIndex = -1
    /**
     * -1 matches the branch that hides the diversion views until the first update.
     */
    private var diversionState = -1

}
