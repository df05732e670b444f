package com.quararen.living

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.been.room.TextStatusBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.banner.Banner
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.LiveFinishDialog
import com.quararen.living.music.OnMusicIconListener
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.utils.Utility
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * This is the audio room screen, reached through its ARouter path. It handles PK, red packet,
 * banner and user callbacks for the room.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener,
    OnMusicIconListener, ImConnectListener, RoomMsgCallback {
    private var lastTime: Long = 0
    private lateinit var mPresent: ViewGroup
    private lateinit var hostInfo: UserInfo
    private var redPacketBean: RedPacketBaseBean? = null
    private var redPacketList: ArrayList<RedPacketBean> = ArrayList()
    private var openChestDialog: OpenChestDialog? = null
    private var webBottomFragmentDialog: WebBottomFragmentDialog2? = null
    private var webCenterDialog: WebCenterFragmentDialog? = null
    private lateinit var userList: List<UserInfo>
    private var unreadCount: Int = 0

    private var retryCount: Int = 0
    private var currentIndex: Int = 0

    private var autoScroll: Boolean = true


    private fun updatePkInfo(bean: EnterRoomBean.RoomPkInfoBean) {
        // Positive means the red side leads, negative means blue leads. For example, red 120 and
        // blue 80 give 40.
        val sub = bean.red_amount.toInt() - bean.blue_amount.toInt()

        // Status 0 hides the PK panel. Statuses 1 and 2 show live progress. Status 3 shows the
        // win, lose or draw title until end_time runs out.
        when (bean.status) {
            0 -> mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility =
                View.GONE
            1, 2 -> {
                // These params are captured once and changed by both timer callbacks. Each change
                // is written back with a reassignment so the new top margin is applied.
                val layoutParams =
                    mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                        .layoutParams as ConstraintLayout.LayoutParams
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility =
                    View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                    .setBackgroundResource(R.drawable.pk_title_con_img)
                // end_time is seconds remaining, and "0" means no countdown is shown. For example,
                // "90" runs 90000 ms and ticks once per second.
                if (!TextUtils.equals(bean.end_time, "0")) {
                    object : CountDownTimer(
                        bean.end_time.toLong() * 1000,
                        1000
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).visibility =
                                View.VISIBLE
                            // A 3dp margin applies while the countdown text is visible, and 7dp
                            // applies once it is hidden.
                            layoutParams.topMargin = DensityUtil.dp2px(3f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .layoutParams = layoutParams
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg)
                                .setBackgroundResource(R.drawable.pk_content_bg)
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).text =
                                "倒计时：" + Utility.secToTime2(millisUntilFinished / 1000)
                        }

                        override fun onFinish() {
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).visibility =
                                View.GONE
                            layoutParams.topMargin = DensityUtil.dp2px(7f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .layoutParams = layoutParams
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg)
                                .setBackgroundResource(R.drawable.pk_content_small_bg)
                        }
                    }.start()
                }
                // The sign of sub is read from the red side. When this room is not red_id, the
                // blue drawables are used, and in the result state a positive sub means this room
                // lost. A null roomSession never matches a non-null red_id, so it takes the blue
                // branch.
                if (TextUtils.equals(
                        bean.red_id,
                        AudioRoomManager.roomSession?.roomId
                    )
                ) {
                    when {
                        sub > 0 -> {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_red)
                        }
                        sub < 0 -> {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_red2)
                        }
                        sub == 0 -> mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_draw2)
                    }
                } else {
                    sub.let {
                        if (sub > 0) {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_blue)
                        } else if (sub < 0) {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_blue1)
                        } else if (sub == 0) {
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .setBackgroundResource(R.drawable.pk_pb_draw)
                        }
                    }
                }
            }
            // Unlike statuses 1 and 2, "0" is not skipped here. A 0 ms timer finishes at once, so
            // the panel is hidden almost immediately.
            3 -> {
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility =
                    View.VISIBLE
                // hide the PK panel once the result countdown ends
                object : CountDownTimer(
                    bean.end_time.toLong() * 1000,
                    1000
                ) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility =
                            View.GONE
                    }
                }.start()
                if (TextUtils.equals(
                        bean.red_id,
                        AudioRoomManager.roomSession?.roomId
                    )
                ) {
                    if (sub > 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_red)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_win_img)
                    } else if (sub < 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_red2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_lose_img)
                    } else if (sub == 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_draw2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(
                            R.drawable.pk_title_draw_img
                        )
                    }
                } else {
                    // On the blue side the titles are mirrored: red ahead means lose, and red
                    // behind means win.
                    if (sub > 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_blue)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_lose_img)
                    } else if (sub < 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_blue1)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_win_img)
                    } else if (sub == 0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                            .setBackgroundResource(R.drawable.pk_pb_draw)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state)
                            .setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                }
            }
        }
    }

    private fun onRoomUserInfo(info: RoomUserInfo) {
        applyRoomUserInfo(info)
    }

    private fun onUserInfo(info: UserInfo) {
        bindHostInfo(info)
    }

    private fun onMapReceived(map: HashMap<*, *>) {
        handleMap(map)
    }

    private fun onTextStatus(bean: TextStatusBean) {
        // speak 0 means the user may speak and the input dialog opens. Any other value shows the
        // remaining mute time instead.
        if (bean.speak == 0) {
            inputDialog.show(supportFragmentManager)
        } else {
            ToastUtil.showToast(this, "禁言剩余时间" + bean.time)
        }
    }

    private fun updateUserList(list: ArrayList<UserInfo>) {
        userList = list
        // Room type 2 uses the station mic layout, and every other type uses the regular mic list.
        if (AudioRoomManager.roomSession?.roomType == 2) {
            showStationMics(list)
        } else {
            updateMicList(list)
        }
    }

    private fun onRoomSession(session: RoomSession) {
        handleRoomSession(session)
    }

    private fun onRedPacketBase(bean: RedPacketBaseBean) {
        redPacketBean = bean
        // The list is replaced with the latest collections, not merged, so the count shown is
        // always the current set.
        redPacketList.clear()
        redPacketList.addAll(bean.collections)
        val show = redPacketList.isNotEmpty()
        if (show) {
            mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                View.VISIBLE
            mPresent.findViewById<TextView>(R.id.red_packet_num_tv).text =
                redPacketList.size.toString() + "个"
            // Index 0 is valid because the list was checked to be non-empty. expired_at is in
            // seconds, so it is scaled to ms before subtracting now. For example, expiry 10 s
            // ahead gives about 10000. The result is negative if the packet has already expired.
            val left = redPacketList[0].expired_at * 1000 - System.currentTimeMillis()
            applyLong(left)
        } else {
            mPresent.findViewById<LinearLayout>(R.id.red_packet_layout).visibility =
                View.INVISIBLE
            // autoScroll is set back to true only when no packets remain.
            autoScroll = true
        }
    }


    private fun onGiftClick2(view: View) {
        giftDialog.show(supportFragmentManager)
        // hostInfo is lateinit, so reading it before it has been assigned throws.
        giftDialog.setTargetUser(hostInfo)
    }

    /**
     * The shared room state and the lucky coin balance are stored before the refresh calls run.
     */
    private fun applyRoomUserInfo(info: RoomUserInfo) {
        AudioRoomManager.userRole = info.is_manager
        AudioRoomManager.mCloseChat = info.screen
        AudioRoomManager.micPosition = info.type
        UserInfoManager.userGiftInfo.accountLuckCoin = info.lucky
        if (AudioRoomManager.roomSession?.roomType == 2) {
            updateChatModeByUser(info)
        } else {
            refreshRoleUi(info)
        }
        refreshMicButtons()
    }

    private fun onLiveFinish(bean: LiveFinishBean) {
        LiveFinishDialog(this, bean).show()
    }

    /**
     * An empty list leaves the current banner content unchanged.
     */
    private fun onBannerList(list: List<Any?>) {
        if (list.isNotEmpty()) {
            // The banner receives its own copy, so later changes to the caller's list do not reach
            // it.
            val resultList = ArrayList<Any?>()
            resultList.addAll(list)
            val banner = mPresent.findViewById<Banner>(R.id.banner)
            // findViewById returns null when the layout has no banner view, so the update is
            // skipped in that case.
            if (banner != null) {
                banner.update(resultList)
            }
        }
    }

}
