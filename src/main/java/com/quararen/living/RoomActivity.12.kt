package com.quararen.living

import android.graphics.PointF
import android.text.Html
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.TipHelper
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.room.FollowResultBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.VoiceGiftShowView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener
    , C2CimMsgListener, ShowUserCardListener,OnMusicIconListener
, ImConnectListener,RoomMsgCallback{

    private lateinit var wordListAdapter: WordListAdapter
    private var personUserCardDialog: PersonUserCardDialog? = null
    private var recordAudioTime = 0
    private var unreadCount: Int = 0

    private lateinit var presentView: ViewGroup

    private var roomId: Long = 0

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
        // The 5000 ms stay time is set before addBarrage, so it is in place when this entry is
        // added.
        presentView.findViewById<BarrageLine>(R.id.gift_fv)
            .setStayTime(5000L)
        presentView.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        // Scrolling starts only after the view is added to the barrage line.
        view.findViewById<MarqueeTextView>(R.id.tv_content).startScroll()
    }

    companion object {
        private fun handleFollowResult(roomActivity: RoomActivity, bean: FollowResultBean) {
            // Type 0 selects the followed state of the button; any other type selects the other
            // state.
            roomActivity.setFollowButton(bean.type == 0)
            if (bean.type == 0) {
                // Only results flagged with is_send 1 post the follow notice to the room group.
                if (bean.is_send == 1) {//通知im 发送自动关注公告条
                    // Needs an active room session that is a ChatRoomInfo; the !! and the cast
                    // throw without one.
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

        private fun handleGiftAnimation(roomActivity: RoomActivity, localPoint: PointF, animationModel: GiftAnimationModel?) {
            val lp: ViewGroup = roomActivity.presentView
            val giftGiteTypeSwitch:VoiceGiftShowView = lp.findViewById<VoiceGiftShowView>(R.id.giftShowA)
            // Tips are handled only when this view's type is 1; any other type shows nothing here.
            if (giftGiteTypeSwitch.type==1){
                // Only the current user's own gifts get a tip; a null model or missing user info
                // skips it.
                if (animationModel!=null&&UserInfoManager.getUserInfo()!=null&&animationModel.uid ==UserInfoManager.getUserInfo()!!.uid){
                    //是不是屏蔽
                    val giftGiteTypeSwitch = SpUtil.getInstance("GiftSwitch").getBoolean("GiftSwitchState", true)
                    // With the switch on, every own gift shows the tip; with it off, lucky gifts
                    // are left out.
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
    }




}
