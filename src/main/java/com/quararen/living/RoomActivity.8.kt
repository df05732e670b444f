package com.quararen.living

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.gift.OpenChestDialog
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.OperateMusicDialog
import com.quararen.living.dialog.RedPacketDialog
import com.quararen.living.dialog.RedPacketListDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog
import com.quararen.prouter.PRouter
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.numberFormat
import com.galmeto.base.widget.AnimationFactory
import com.scwang.smartrefresh.layout.util.DensityUtil

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {


    @vm
    lateinit var userVm: UserVm
    @vm
    lateinit var channelVm: ChannelVm

    private var unreadCount = 0
    private var selectedPosition = 0
    private var lastPosition = 0
    private var pageIndex = 1

    private lateinit var presentView: ViewGroup

    private var hostInfo: JoinChatBean.HostInfoBean? = null
    private lateinit var kissBean: EnterRoomBean.KissBean
    private var redPacketBean: RedPacketBaseBean? = null
    private var redPacketsData = ArrayList<RedPacketBean>()
    private lateinit var micUserInfos: List<UserInfo>
    private var openChestDialog: OpenChestDialog? = null


    private fun bindHostInfo(userInfo: UserInfo) {
        // Set before the seat or host view is bound, because showGiftDialog reads it.
        hostInfo2 = userInfo
        // room type 2 shows the host on a mic seat
        if (AudioRoomManager.roomSession?.roomType == 2) {
            showUserSeatInfo(userInfo)
        } else {
            updateHostInfo(userInfo)
        }
    }

    private lateinit var hostInfo2: UserInfo

    private fun playDiversionAnimation2() {
        val viewAnimFactory = ViewAnimFactory()
        viewAnimFactory.setTargetView(presentView.findViewById<ConstraintLayout>(R.id.cl_diversion))

        // ObjectAnimator finds setWidth(int) on the factory by reflection, so renaming that setter
        // stops the widening without a compile error. The width goes from 66dp to 123dp.
        val animator1 = ObjectAnimator.ofInt(
            viewAnimFactory,
            "width",
            DensityUtil.dp2px(66f),
            DensityUtil.dp2px(123f)
        )

        val animator2 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ConstraintLayout>(R.id.cl_diversion_detail),
                "alpha",
                0f,
                1f
            )
        val animator3 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                "scaleY",
                1f, 0.8f, 1f
            )


        val animator4 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                "scaleX",
                1f, 0.8f, 1f
            )
        val animator5 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                "alpha",
                1f, 0f
            )

        val animator6 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                "scaleY",
                1f, 0.8f, 1f
            )


        val animator7 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                "scaleX",
                1f, 0.8f, 1f
            )
        val animator8 =
            ObjectAnimator.ofFloat(
                presentView.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                "alpha",
                0f, 1f
            )


        val animatorSet = AnimatorSet()
        // animator1 (and animator2 with it) starts only after animators 3, 4 and 5 have all ended,
        // which run together; animators 6, 7 and 8 start together once animator1 ends. The right
        // arrow pulses and fades out, the panel widens as the detail fades in, then the left arrow
        // pulses and fades in.
        animatorSet.play(animator1).with(animator2).after(animator3).after(animator4)
            .after(animator5).before(animator6).before(animator7).before(animator8)
        // The set's duration overrides every child's, so each of the three phases lasts 600 ms and
        // the whole sequence about 1800 ms.
        animatorSet.setDuration(600)
        animatorSet.start()
    }

    private fun openSendRedPacket() {
        ARouter.getInstance().build("/liveroomm/sendRedPacket").withParcelable("data", redPacketBean)
            .navigation()
    }

    private fun showRedPacketDialog() {
        // More than one packet opens the list, exactly one opens the single dialog, and an empty
        // list shows nothing.
        if (redPacketsData.size > 1) {
            RedPacketListDialog(object : RedPacketListDialog.RedPacketListCallback {
                override fun onFollow() {
                    followHost()
                }

                override fun onItemClick(position: Int) {}
            }).show(supportFragmentManager)
        } else if (redPacketsData.isNotEmpty()) {
            val bean = redPacketsData[0]
            // the follow button is hidden once the host is followed
            val isFollowed =
                presentView.findViewById<TextView>(R.id.station_follow_btn).visibility != View.VISIBLE
            RedPacketDialog(bean, isFollowed, object : RedPacketDialog.RedPacketCallback {
                override fun onSendRedPacket() {
                    ARouter.getInstance().build("/liveroomm/sendRedPacket")
                        .withParcelable("data", redPacketBean).navigation()
                }

                override fun onFollow() {
                    followHost()
                }

                override fun onReceive() {}

                override fun dismiss() {}
            }).show(supportFragmentManager)
        }
    }

    private fun showEmojiDialog() {
        getEmojiDialog().show(supportFragmentManager)
    }

    private var roomId: Long = 0L
    /**
     * Created on first use and reused after that.
     */
    private val raiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    private fun onEnterRoom(enterRoomBean: EnterRoomBean) {
        presentView.findViewById<DCBTextView>(R.id.tvGoddessPrice).text =
            enterRoomBean.goddess.goddess_price.toString()
        bindEnterRoomBean(enterRoomBean)
        updateDiversionView(enterRoomBean)
        // Kept for showGiftDialog, which passes it to the gift dialog.
        this.kissBean = enterRoomBean.kiss

        val url = enterRoomBean.first_recharge_url
        // The first-recharge page opens on entry only when the server sends a url.
        if (!url.isNullOrEmpty()) {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = enterRoomBean.first_recharge_url
            webTransportModel.title = "首充"
            webTransportModel.agentId = AudioRoomManager.roomSession?.hostUid
            if (webTransportModel.url.isNotEmpty()) {
                showWebDialog2(webTransportModel)
            }
        }
        if (!enterRoomBean.immortal.url.isNullOrEmpty()) {
            val webTransportModel = WebTransportModel()
            webTransportModel.url = enterRoomBean.immortal.url
            webTransportModel.title = "仙气飘飘"
            webTransportModel.agentId = AudioRoomManager.roomSession?.hostUid
            webTransportModel.room_id = AudioRoomManager.roomSession?.roomId
            if (webTransportModel.url.isNotEmpty()) {
                showWebDialog(webTransportModel)
            }
        }


        // Type 1 shows the egg button in place of the blind box icon.
        if (enterRoomBean.blind_box.type == 1) {
            presentView.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.INVISIBLE
            presentView.findViewById<ImageView>(R.id.btnEggy).visibility = View.VISIBLE
        } else {
            // blindBoxGameUrl is shared state, so it keeps the value from the last room whose
            // blind_box type was not 1.
            WebUrlConfig.blindBoxGameUrl =
                EnvironmentConfig.HOST_GAME_URL + enterRoomBean.blind_box.url
            presentView.findViewById<ImageView>(R.id.iv_blind_box).visibility = View.VISIBLE
            presentView.findViewById<ImageView>(R.id.btnEggy).visibility = View.INVISIBLE
            ImgUtil.loadImage(
                this,
                enterRoomBean.blind_box.icon,
                presentView.findViewById<ImageView>(R.id.iv_blind_box),
                R.drawable.chatting_mic_default
            )
        }



        val roomPkInfo = enterRoomBean.roomPkInfo
        updatePkState(roomPkInfo)

        // first recharge entry, hidden when its countdown ends
        if (enterRoomBean.first_recharge.end_time > 0) {
            presentView.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.VISIBLE
            presentView.findViewById<ImageView>(R.id.iv_first_charge)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val webTransportModel = WebTransportModel()
                        webTransportModel.url = enterRoomBean.first_recharge.url
                        webTransportModel.title = "首充"
                        webTransportModel.agentId = AudioRoomManager.roomSession?.hostUid
                        if (webTransportModel.url.isNotEmpty()) {
                            showWebDialog2(webTransportModel)
                        }
                    }

                })
            // Seconds become milliseconds as a Long, so large values do not overflow Int; end_time
            // 3600 hides the entry after 3,600,000 ms. Only onFinish does anything.
            object : CountDownTimer(enterRoomBean.first_recharge.end_time * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    presentView.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.GONE
                }

            }.start()
        } else {
            presentView.findViewById<ImageView>(R.id.iv_first_charge).visibility = View.GONE
        }

        numberFormat(10)
    }

    private fun showOperateMusicDialog(view: View) {
        val dialog = OperateMusicDialog(this)
        dialog.setMusicListener(object : OperateMusicDialog.OperateMusicSessionListener {
            override fun onMusicListChanged(fileNames: MutableList<String>?) {
            }

            override fun onMusicStop() {
                // Stopping or pausing the music clears the icon's selected state.
                view.isSelected = false
            }

            override fun onMusicPause() {
                view.isSelected = false
            }
        })
        dialog.show()
    }

    private fun openIdentityAuth() {
        // Status 1 leads to the examine page; any other status, or no user info, leads to
        // authentication.
        if (UserInfoManager.userInfo?.identify_status == 1) {
            PRouter.navigate(this, "/userCenter/examine")
        } else {
            PRouter.navigate(this, "/userCenter/identityAuthentication")
        }
    }

    private fun showGiftDialog() {
        getGiftDialog().show(supportFragmentManager)
        // hostInfo2, micUserInfos and kissBean are lateinit, so this throws until bindHostInfo,
        // the mic list and onEnterRoom have assigned them.
        getGiftDialog().bindData(hostInfo2, micUserInfos, kissBean)
    }

    private fun onActionMsgReceived(bean: ActionMsgBean?) {
        // The cast throws when bean is null or is not a MsgBean.
        showMsg(bean as MsgBean)
    }

    private fun onRoomInfoChanged(info: ChatRoomInfo) {
        // The "room_bg" payload lets the adapter rebind only the background of the current page.
        getAdapter().notifyItemChanged(getCurrentPositon(), "room_bg")
        // Room type 2 takes a refresh path; every other type is bound in full.
        if (info.joinChatBean.room_type == 2) {
            refreshRoomInfo(info)
        } else {
            bindRoomInfo(info)
        }
    }

    private fun onActionMsg(bean: ActionMsgBean) {
        getMsgManager().addMsg(bean)
        handleActionMsg(bean)
    }

    private fun followHost() {
        // showRedPacketDialog treats a hidden follow button as already followed, so hiding it here
        // changes what that dialog shows.
        presentView.findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
        AudioRoomManager.follow = 1
        // The !! calls throw when there is no room session or it has no group id or room id.
        ImSender.sendGroupMsg(
            AudioRoomManager.roomSession?.imGroupId!!,
            MsgUtils.buildMsgBean(
                MsgType.SPECIAL_MSG,
                AudioRoomManager.roomSession?.roomId!!,
                "关注了主播，Ta的开播不再错过",
                (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                UserInfo()
            ),
            null
        )
        // a viewer without a guard gets the join-guard prompt
        if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1) {
            val msgBean = MsgBean()
            msgBean.userAction = MsgType.RADIO_JOIN_GUARD.value
            msgBean.msg = Msg().apply {
                chatId = AudioRoomManager.roomSession!!.roomId
                // apply changes the object held by houseOwnerInfoLiveData itself, so the role
                // value 2 stays on it for later readers. A null value throws here.
                fromUserInfo = getRoomVm().houseOwnerInfoLiveData.value!!.apply {
                    user_role = 2
                }
                toUserInfo = UserInfo()
                content = ""
            }
            getMsgManager().addMsg(msgBean)
            handleActionMsg(msgBean)
        }
    }

    private var pkSettingDialog: PkSettingDialog? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null

    private var animationFactory: AnimationFactory? = null
}
