package com.quararen.living

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog
import com.galmeto.base.widget.AnimationFactory
import com.scwang.smartrefresh.layout.util.DensityUtil

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener,
    ShowUserCardListener,  OnMusicIconListener ,
    ImConnectListener,RoomMsgCallback{
    private var roomId:Long = 0L
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup
    private var pkSettingDialog: PkSettingDialog? = null
    private var animationFactory: AnimationFactory? = null
    private var unreadCount = 0
    private var micIndex = 0
    private var diversionState = 0
    private var roleType: RoleType = RoleType.type_room_visitor

    // Stops timers, clears view models and unregisters listeners when the room is left
    private fun releaseResources() {
        // The timer may never have been created, hence the safe call.
        countDownTimer?.cancel()
        roomVm?.clear()
        channelVm?.clear()
        resetRoleType()
        detach()
        LiveRoomListenerManager.removeListener(this)
        MusicManager.instanceLazy.clearMusicIconListener()
        ImConnectManager.removeListener(this)
        // Clearing the reference after onDestroy keeps a repeated release from destroying it
        // twice.
        animationFactory?.let {
            it.onDestroy()
            animationFactory = null
        }
    }

    private fun refreshRoleUi(info: RoomUserInfo) {
        // Reads the role from AudioRoomManager, not the local roleType field, so both must agree
        // for the button to match.
        if(AudioRoomManager.roleType != RoleType.type_room_visitor) {
            mPresent.findViewById<ImageView>(com.quararen.living.R.id.apply_list_btn).visibility = View.VISIBLE;
        } else {
            mPresent.findViewById<ImageView>(com.quararen.living.R.id.apply_list_btn).visibility = View.GONE;
        }
        // The host's follow button is never updated here. Only is_follow == 1 counts as followed;
        // any other value shows the unfollowed style.
        if(!AudioRoomManager.isRoomHost) {
            val follow = info.getIs_follow() == 1
            setFollowButton(follow)
        }
    }

    private fun setFollowButton(followed: Boolean) {
        if (followed) {
            // The followed state uses a translucent dark fill with grey text; the unfollowed
            // branch uses white with accent text.
            val shape = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#33000000"))
                .setCornersRadius(DensityUtil.b(15F))
                .build()
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn).setBackground(shape)
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn).text = "已收藏"
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn)
                .setTextColor(Color.parseColor("#FF999999"))
        } else {
            val shape = DrawableCreator.Builder()
                .setSolidColor(Color.parseColor("#ffffff"))
                .setGradientAngle(270)
                .setCornersRadius(DensityUtil.b(15F))
                .build()
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn).setBackground(shape)
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn).text = "收藏"
            mPresent.findViewById<TextView>(com.quararen.living.R.id.follow_btn)
                .setTextColor(Color.parseColor("#FF672BFF"))
        }

    }

    private fun showEggyMessage2(msg: NormalMsg) {
        val tv = View.inflate(this,
            com.quararen.living.R.layout.chatting_full_service_eggy, null)
        tv.findViewById<MarqueeTextView>(com.quararen.living.R.id.tv_eggy_content).text = Html.fromHtml(
            "恭喜 " + "<font color='#FFCA00'>" + msg.nickname + "</font>"
                    + "从寻宝获得价值 " + "<font color='#FFCA00'>" + msg.grab_coin + "</font> 金币的" + "<font color='#FFCA00'>" + msg.prop + "</font>"
        )
        // The stay time is set again before each item is added, so every message stays 5000 ms.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000L)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).a(tv)
        tv.findViewById<MarqueeTextView>(R.id.tv_eggy_content).c()


    }

    companion object{
        private fun toggleMic(activity: RoomActivity,v:View) {
            // Only states 0 and 1 are flipped; any other value sends no request. The field itself
            // is not changed here.
            when (activity.diversionState) {
                0 -> activity.roomVm.diversionSwitch(1)
                1 -> activity.roomVm.diversionSwitch(0)
            }
        }

        private fun openNormalMsgUrl(normalMsg: NormalMsg, activity: RoomActivity) {
            // A null or empty url returns early, so neither web dialog opens.
            if (normalMsg.url==null ||normalMsg.url.length==0){
                return
            }

            val model = WebTransportModel()
            model.url = normalMsg.url
            model.title = "仙气飘飘"
            // With no room session, agentId and room_id stay null.
            model.agentId = AudioRoomManager.getRoomSession()?.hostUid
            model.room_id = AudioRoomManager.getRoomSession()?.roomId
            // The length check always passes after the guard above. A size of exactly 2 picks
            // showWebDialog; any other size falls back to showWebDialog2.
            if(model.url.length > 0 && normalMsg.getSize() ==2) {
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
            // Throws if the red packet message carries no msg.
            RoomJoinOpt.joinRoom(activity, redPacketMsg.msg!!.roomId)
        }
    }

}
