package com.quararen.living

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import org.jetbrains.anko.backgroundResource

/**
 * Other screens reach this activity by this exact path string, so changing it breaks navigation to
 * it.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener, C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var timestamp = 0L

    private lateinit var mPresent: ViewGroup

    private var redPacketBean: RedPacketBaseBean? = null

    private lateinit var kissBean: EnterRoomBean.KissBean

    private var hostInfoBean: JoinChatBean.HostInfoBean? = null

    @vm
    lateinit var roomVm: RoomVm

    private lateinit var personUserCardDialog: PersonUserCardDialog

    private var unreadCount = 0

    private fun handleActionMsg(msg: ActionMsgBean) {
        // MIC_CTRL, REFRESH_MIC and CLEAR_MIKE actions must arrive as MsgBean with a non-null msg,
        // or the cast and !! throw.
        if (msg.action == MsgType.MIC_CTRL.value) {
            //禁麦回调且是房主才处理
            if (AudioRoomManager.isRoomHost()) {
                // Only status 2 shows the mic-disabled background; every other status resets it to
                // transparent.
                when {
                    (msg as MsgBean).msg!!.fromUserInfo.status != 2 ->
                        mPresent.findViewById<TextView>(R.id.host_status)
                            .setBackgroundResource(R.drawable.chatting_transparent)
                    else ->
                        mPresent.findViewById<TextView>(R.id.host_status)
                            .setBackgroundResource(R.drawable.chatting_mic_disable)
                }
            }
        } else if (msg.action == MsgType.EMOJI.value) {
            val emojiMsg = msg as EmojiItemMsg
            when {
                // Only emojis sent by the host and carrying an emojiBean are shown; hostUid is
                // compared as a string, and a missing room session never matches, so the message
                // is ignored.
                emojiMsg.msg!!.fromUserInfo.uid.toString() == AudioRoomManager.getRoomSession()?.hostUid && emojiMsg.emojiBean != null -> {
                    val multiView = mPresent.findViewById<SimpleDraweeView>(R.id.host_emoji_iv)
                    val bigView = mPresent.findViewById<SimpleDraweeView>(R.id.host_big_emoji_iv)
                    // While either host emoji view is showing, a new host emoji is dropped rather
                    // than queued, so only one host animation plays at a time.
                    if (multiView.visibility == View.VISIBLE||bigView.visibility==View.VISIBLE) {
                        return
                    }

                    //骰子
                    if (emojiMsg.emojiBean!!.emoji_id == 1 && emojiMsg.emojiBean!!.emoji_group_id == 1) {
                        multiView.visibility = View.VISIBLE
                        val view = multiView
                        DiceUtil.rollDice(view, msg.emojiBean!!.emoji_result)
                        return
                    }

                    if (emojiMsg.emojiBean!!.emoji_group_id == 1 && emojiMsg.emojiBean!!.emoji_id == 35) {
                        multiView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = multiView
                        ImgUtil.loadGif(this, url, view, 3)
                        val rlView = multiView
                        SpinUtil.spin(rlView, msg.emojiBean!!.emoji_result)
                        return
                    }

                    if (emojiMsg.emojiBean!!.emoji_group_id == 1 && emojiMsg.emojiBean!!.emoji_id == 36) {
                        bigView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = bigView
                        ImgUtil.loadGif(this, url, view, 1)
                        return
                    }

                    //撒金币
                    if (emojiMsg.emojiBean!!.emoji_id == 75) {
                        multiView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = multiView
                        ImgUtil.loadGif(this, url, view, 4)
                        val rlView = multiView
                        CoinUtil.showCoin(rlView, msg.emojiBean!!.emoji_result)
                        return
                    }

                    if (emojiMsg.emojiBean!!.emoji_id == 77) {
                        multiView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = multiView
                        ImgUtil.loadGif(this, url, view, 4)
                        val rlView = multiView
                        MicNumberUtil.showMicNumber(rlView, msg.emojiBean!!.emoji_result)
                        return
                    }

                    if (emojiMsg.emojiBean!!.emoji_id == 89) {
                        multiView.visibility = View.VISIBLE
                        val url = msg.emojiBean!!.emoji_gif
                        val view = multiView
                        ImgUtil.loadGif(this, url, view, 2)
                        val rlView = multiView
                        val layoutView = mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout)
                        // The result is passed as text, so a numeric result of 7 is shown as "7".
                        GameNumberUtil.showGameNumber(
                            rlView,
                            layoutView,
                            msg.emojiBean!!.emoji_result.toString(),
                            true
                        )
                        return
                    }

                    // Any emoji not matched above falls through to a plain gif on the small host
                    // view.
                    multiView.visibility = View.VISIBLE
                    val url = msg.emojiBean!!.emoji_gif
                    val view = multiView
                    ImgUtil.loadGif(this, url, view, 1)
                }
                else -> return
            }
        } else if (msg.action == MsgType.REFRESH_MIC.value) {
            val tempMsg = msg as MsgBean
            // Seat frame refreshes from anyone but the host are ignored.
            if (tempMsg.msg!!.fromUserInfo.uid.toString() != AudioRoomManager.getRoomSession()?.hostUid) {
                return
            }
            when {
                // Room type 2 draws the frame on the user seat view; all other types use the host
                // seat view.
                AudioRoomManager.getRoomSession()?.roomType == 2 -> {
                    val view = mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                    showSeatFrame(tempMsg, view)
                }
                else -> {
                    val view = mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv)
                    showSeatFrame(tempMsg, view)
                }
            }
        } else if (msg.action == MsgType.CLEAR_MIKE.value) {
            val tempMsg = msg as MsgBean

            // Only target types 0 and 9 reset the host charm to "0"; a null toUserInfo matches
            // neither and leaves the charm unchanged.
            if (tempMsg.msg!!.toUserInfo?.type == 0 || tempMsg.msg!!.toUserInfo?.type == 9) {
                mPresent.findViewById<DCBTextView>(R.id.host_charm_tv)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.chatting_icon_charm_red, 0, 0, 0
                    )
                mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text = "0"
                mPresent.findViewById<LinearLayout>(R.id.host_charm_layout)
                    .backgroundResource = R.drawable.chatting_bg_charm
            }

        }
    }

    //打开守护入口页面
    private fun openGuardPage(view: View) {
        ARouter.getInstance()
            .build("/guard/guard")
            .withString("room_id", AudioRoomManager.getRoomSession()?.roomId)
            .navigation()
    }

    //房间用户列表页面
    private fun openRoomUsers2(view: View) {
        // Request code 102 lets the result from the user list be matched when it returns.
        ARouter.getInstance().build("/liveroomm/roomUsers")
            .withRequestCode(102)
            .navigation(this)
    }

    private var webBottomFragmentDialog: WebBottomFragmentDialog2? = null

    /**
     * One dialog instance is reused; if it is already added, the call does nothing beyond
     * setLayout, and the new web model is not applied.
     */
    @Synchronized
    fun showWebDialog2(webTransportModel: WebTransportModel?) {
        if (webBottomFragmentDialog == null) {
            webBottomFragmentDialog = WebBottomFragmentDialog2()
        }
        webBottomFragmentDialog!!.setLayout(R.layout.dialog_fragment_liveroom_web)
        if (!webBottomFragmentDialog!!.isAdded) {
            webBottomFragmentDialog!!.setWebModel(webTransportModel)
            webBottomFragmentDialog!!.show(supportFragmentManager)
        }
    }

    /**
     * desc   : 选中某个用户展示其用户卡片
     */
    override fun showUserCard(bean: UserInfo) {
        // Each call builds a new card dialog and replaces the field.
        personUserCardDialog = PersonUserCardDialog(bean, this)
        personUserCardDialog.registerMoreListener(object : PersonUserCardDialog.PersonalClickMoreListener {
            override fun onMoreClick() {
                // kissBean is lateinit, so it must be assigned before "more" is clicked or this
                // throws.
                giftDialog.show(supportFragmentManager)
                giftDialog.showEnterRoomEffect(
                    hostInfo, micUserInfos, kissBean
                )
            }
        })
        personUserCardDialog.show(supportFragmentManager)
    }

}
