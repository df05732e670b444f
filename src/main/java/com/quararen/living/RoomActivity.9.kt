package com.quararen.living

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.StringUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.base.weigdt.ViewAnimFactory
import com.quararen.c2cmsg.MsgChatListDialog
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.json.JsonUtil
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.BaseMicView
import com.quararen.living.view.ChatHtmlGameView
import com.galmeto.base.bean.H5GameBean
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.env.WebUrlConfig
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.io.File
import java.util.ArrayList

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity :
    AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener,
    MicClickListener,
    C2CimMsgListener,
    ShowUserCardListener,
    OnMusicIconListener,
    ImConnectListener,
    RoomMsgCallback {

    private var lastTime: Long = 0

    private var countDownTimer: CountDownTimer? = null

    private lateinit var mPresent: ViewGroup

    private var redPacketBean: RedPacketBaseBean? = null

    // 盲盒
    private var openChestDialog: OpenChestDialog? = null

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    private lateinit var guardHeaderAdapter: GuardHeaderAdapter

    private lateinit var wordListAdapter: WordListAdapter

    private lateinit var personUserCardDialog: PersonUserCardDialog

    private var roomRankDialog: RoomRankDialog? = null

    private var heartPkRankDialog: HeartPkRankDialog? = null

    private var pkSettingDialog: PkSettingDialog? = null

    private var eggyCollectionDialog: EggyCollectionDialog? = null

    private lateinit var userList: List<UserInfo>

    private var currentIndex = 0

    private var currentCount = 0

    private var currentState = 0

    private var currentType = 0

    private var isFirstShow = true

    private var redPacketList = ArrayList<RedPacketBean>()

    private var page = 1

    private var followUserId = ""

    private val raiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    // 播放引导导流view动画
    private fun playDiversionAnimation() {
        // ObjectAnimator drives "width" through a setter on this wrapper, not on the layout
        // itself. The width goes from dp2px(123f) down to dp2px(66f).
        val viewAnim = ViewAnimFactory()
        viewAnim.setTarget(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion))
        val diversionPortalAnimSet = AnimatorSet()
        // The chained builder runs in three phases. The three left-arrow animators run together
        // first. When they end, the width shrink and the detail fade run together. The three
        // right-arrow animators then run together after the width shrink ends.
        diversionPortalAnimSet.play(
            ObjectAnimator.ofInt(
                viewAnim,
                "width", DensityUtil.dp2px(123f), DensityUtil.dp2px(66f)
            )
        )
            .with(ObjectAnimator.ofFloat(mPresent.findViewById<ConstraintLayout>(R.id.cl_diversion_detail), "alpha", 1f, 0f))
            .after(
                ObjectAnimator.ofFloat(
                    mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                    "scaleY",
                    1f,
                    0.8f,
                    1f
                )
            )
            .after(
                ObjectAnimator.ofFloat(
                    mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left),
                    "scaleX",
                    1f,
                    0.8f,
                    1f
                )
            )
            .after(ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_left), "alpha", 1f, 0f))
            .before(
                ObjectAnimator.ofFloat(
                    mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                    "scaleY",
                    1f,
                    0.8f,
                    1f
                )
            )
            .before(
                ObjectAnimator.ofFloat(
                    mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right),
                    "scaleX",
                    1f,
                    0.8f,
                    1f
                )
            )
            .before(ObjectAnimator.ofFloat(mPresent.findViewById<ImageView>(R.id.iv_diversion_arrow_right), "alpha", 0f, 1f))
        // Setting duration on the set applies 600 ms to every child animator. Each phase therefore
        // lasts 600 ms, about 1800 ms in all.
        diversionPortalAnimSet.duration = 600
        diversionPortalAnimSet.start()
    }

    // 打开私信列表并隐藏未读提示
    private fun showMsgChatListDialog() {
        MsgChatListDialog().show(supportFragmentManager)
        // Opening the list counts as reading, so the unread badge is hidden.
        mPresent.findViewById<TextView>(R.id.station_msg_notice).visibility = View.GONE
    }

    /**
     * 主播信息卡
     */
    private fun updateHostInfo(hostInfo: UserInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.VISIBLE

        // charmType 0 shows mike. Any other value, including a null session, shows own_mike.
        mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text =
            when (AudioRoomManager.roomSession?.charmType) {
                0 -> StringUtil.formatNumber(hostInfo.mike)
                else -> StringUtil.formatNumber(hostInfo.own_mike)
            }
        // The same charmType choice decides the icon. A value of zero or more gets the red icon,
        // and a negative value gets the blue one.
        mPresent.findViewById<AppCompatTextView>(R.id.host_charm_tv)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                when {
                    (if (AudioRoomManager.roomSession?.charmType == 0) hostInfo.mike else hostInfo.own_mike) >= 0 -> R.drawable.chatting_icon_charm_red
                    else -> R.drawable.chatting_icon_charm_blue
                }
                , 0, 0, 0
            )
        // The background follows the same sign rule as the icon, so the two always match.
        mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).setBackgroundResource(
            when {
                (if (AudioRoomManager.roomSession?.charmType == 0) hostInfo.mike else hostInfo.own_mike) >= 0 -> R.drawable.chatting_bg_charm
                else -> R.drawable.chatting_bg_charm_blue
            }
        )

        ImgUtil.loadImage(this, hostInfo.avatar, mPresent.findViewById<ImageView>(R.id.host_icon_iv))

        // followUserId is a one-shot request. It is cleared before the guide is shown, so the
        // guide appears once per request.
        if (followUserId == "${hostInfo.uid}") {
            followUserId = ""

            // This reads the charm text set above, so it must stay after that assignment.
            mPresent.findViewById<BaseMicView>(R.id.mic_rv).showUserGuide(
                hostInfo, mPresent.findViewById<TextView>(R.id.tv_homeowner_bg),
                mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text.toString()
            )
        }

        // A null or empty seat_frame hides the frame view.
        if (TextUtils.isEmpty(hostInfo.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.GONE
        } else {
            mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.VISIBLE
            // The old background is cleared before the frame image loads into the view.
            mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).setBackgroundResource(0)
            ImgUtil.loadImage(
                this,
                hostInfo.seat_frame,
                mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv),
                Int.MAX_VALUE
            )
        }

        mPresent.findViewById<TextView>(R.id.host_name_tv).text = hostInfo.nickname

        // state 0 means offline, whatever status holds. Otherwise status 2 shows the mic-disabled
        // badge, and any other status leaves the badge transparent.
        if (hostInfo.state == 0) {
            mPresent.findViewById<TextView>(R.id.host_status)
                .setBackgroundResource(R.drawable.chatting_host_offline)
        } else {
            if (hostInfo.status != 2) {
                mPresent.findViewById<TextView>(R.id.host_status)
                    .setBackgroundResource(R.drawable.chatting_transparent)
            } else {
                mPresent.findViewById<TextView>(R.id.host_status)
                    .setBackgroundResource(R.drawable.chatting_mic_disable)
            }
        }
    }

    // 集齐奶茶券的弹幕提示
    private fun showMilkTeaCoupon(eggyMsg: NormalMsg) {
        val view = View.inflate(this, R.layout.chatting_milk_tea_coupon, null)
        view.findViewById<MarqueeTextView>(R.id.tv_eggy_content).text =
            Html.fromHtml("恭喜 <font color='#FFCA00'>${eggyMsg.nickname}</font>集齐100张奶茶券，成功激活一杯奶茶")
        view.findViewById<LinearLayout>(R.id.relativeLayout2).setBackgroundResource(R.drawable.milk_tea_coupon)
        // The stay time is set before the view is added, so this barrage stays 5000 ms.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        // The marquee starts only after the view has been handed to the barrage line.
        view.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startMarquee()
    }

    // 盲盒小游戏
    private fun openBlindBoxGame() {
        // The file URL and the existence check must name the same path, or a cached game would be
        // missed.
        val path = "file://${externalCacheDir}/gameBlindBox/index.html"

        val isHasCache = File("${externalCacheDir}/gameBlindBox/index.html").exists()
        // A cached copy under externalCacheDir is preferred. Without it the game loads from the
        // remote URL.
        if (isHasCache) {
            mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(
                path, 5
            )
        } else {
            mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(
                WebUrlConfig.blindBoxGameUrl, 5
            )
        }

        // The agent id and the open message both use the room id. With no room session, both carry
        // null.
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setAgentId(AudioRoomManager.roomSession?.roomId)

        val h5GameBean = H5GameBean()
        h5GameBean.game = ""
        // The page receives this as JSON with type "openGame" and an empty game field.
        h5GameBean.type = "openGame"
        val dataBean = H5GameBean.DataBean()
        dataBean.anchorID = AudioRoomManager.roomSession?.roomId
        h5GameBean.dataBean = dataBean
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .sendMessage(JsonUtil.toJson(h5GameBean))
    }
}
