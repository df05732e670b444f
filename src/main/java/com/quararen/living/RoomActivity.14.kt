package com.quararen.living

import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.HeartBeatBean
import com.quararen.base.been.PkInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.AppearBean
import com.quararen.base.been.room.RadioHourInfoBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.WaveView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkManager
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.MicView
import com.quararen.living.view.MyMarqueeTextView
import com.quararen.living.view.TextBannerView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener, MicClickListener, C2CimMsgListener, ShowUserCardListener
    , OnMusicIconListener, ImConnectListener, RoomMsgCallback{

    private var lastTime: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup
    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private var pkSettingDialog: PkSettingDialog? = null
    private lateinit var guardHeaders: ArrayList<UserInfo>
    private lateinit var userList: List<UserInfo>
    private var unreadCount = 0
    private var clickCount = 0
    private var selectedPosition = 0
    private var countdownSeconds = 60
    private var pageIndex = 1

    private fun refreshRoomInfo(roomInfo: ChatRoomInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = View.VISIBLE
        mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.VISIBLE
        mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.VISIBLE
        mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.GONE
        AudioRoomManager.mRoomGoodNumber = roomInfo.joinChatBean.host_info.room_good_number
        AudioRoomManager.contribute = roomInfo.joinChatBean.host_info.popularity_int.toLong()
        countdownSeconds = roomInfo.joinChatBean.host_info.stay_time
        unreadCount = roomInfo.joinChatBean.host_info.guard_num
        // The music icon animation is restored only on a rejoin where a track is loaded and the
        // icon is currently hidden. Every other case clears the animation and hides the icon.
        if (AudioRoomManager.isReJoin) {
            if (MusicManager.getInstanceLazy().currentMusic != null && mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility == View.GONE) {
                updateMusicAnimation(MusicManager.getInstanceLazy().isPlaying())
            } else {
                mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
                mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
            }
        } else {
            mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
            mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
        }
        // The host cannot send gifts to their own room, so the button is hidden for the host.
        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).visibility =
            if (AudioRoomManager.isRoomHost) View.GONE else View.VISIBLE
        // The host always sees the guard count. Other users see the invitation text instead of the
        // count only when their is_guard is -1.
        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).text = if (AudioRoomManager.isRoomHost)
            unreadCount.toString() + "人守护"
        else if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1) "守护主播"
        else unreadCount.toString() + "人守护"
        ImgUtil.loadImage(
            this@RoomActivity,
            roomInfo.joinChatBean.host_info.guard_first,
            mPresent.findViewById<CircleImage>(R.id.guard_star_header_iv),
            R.drawable.chatting_mic_default
        )
        // Energy is popularity plus five per online viewer. For example, popularity 1000 with 20
        // online shows 1000 + 20 * 5 = 1100. The popularity is widened to Long before adding.
        val powerSpannable =
            SpannableString("能量：" + (roomInfo.joinChatBean.host_info.popularity_int.toLong() + roomInfo.joinChatBean.host_info.online_int * 5))
        // The span covers indices 0 and 1, the two characters before the colon. The colon and the
        // number keep the default color.
        powerSpannable.setSpan(
            ForegroundColorSpan(
                Color.parseColor(
                    "#53DDEA"
                )
            ), 0, 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mPresent.findViewById<TextView>(R.id.power_tv).text = powerSpannable
        // A room_good_number of 0 means there is no special number. The session roomId is shown
        // instead, and the icon below is dropped.
        mPresent.findViewById<TextView>(R.id.station_room_id).text =
            "ID：" + if (roomInfo.joinChatBean.host_info.room_good_number == 0) AudioRoomManager.roomSession?.roomId else roomInfo.joinChatBean.host_info.room_good_number
        mPresent.findViewById<TextView>(R.id.station_room_id).setCompoundDrawablesWithIntrinsicBounds(
            if (roomInfo.joinChatBean.host_info.room_good_number == 0) 0 else R.drawable.chatting_room_icon_liang,
            0,
            0,
            0
        )
        mPresent.findViewById<TextView>(R.id.station_chat_online_num).text =
            roomInfo.joinChatBean.host_info.online_int.toString() + "观看"
        if (AudioRoomManager.isRoomHost) {
            mPresent.findViewById<TextView>(R.id.live_time_tv).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                .setImageResource(R.drawable.chatting_radio_apply_list_btn)
        } else {
            mPresent.findViewById<TextView>(R.id.live_time_tv).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                .setImageResource(R.drawable.chatting_radio_up_to_mic)
        }
        mPresent.findViewById<MyMarqueeTextView>(R.id.station_main_tv).text =
            roomInfo.joinChatBean.host_info.name
        // Index 0 always holds a blank UserInfo, so the adapter never sees an empty list. When
        // mic_list is null or empty, that blank entry is all that is shown.
        guardHeaders.clear()
        guardHeaders.add(UserInfo())
        // The first mic user takes the placeholder slot, the rest are appended
        if (roomInfo.joinChatBean.mic_list != null) for ((index, it) in roomInfo.joinChatBean.mic_list.withIndex()) if (index == 0) guardHeaders.set(
            index,
            it
        ) else guardHeaders.add(it)
        guardHeaderAdapter.notifyDataSetChanged()
        // The wave only shows on a rejoin.
        mPresent.findViewById<WaveView>(R.id.station_mic_water).visibility =
            if (AudioRoomManager.isReJoin) View.VISIBLE else View.GONE
    }
    companion object {

        private fun onRefreshClick(audioRoomActivity: RoomActivity, btn_refresh: View) {
            audioRoomActivity.playDiversionAnimation2()
        }

        private fun onHeartBeat(
            audioRoomActivity: RoomActivity,
            bean: HeartBeatBean
        ) {

            // Status 2 acts only while micPosition is non-zero; zeroing it below makes repeated
            // status-2 heartbeats no-ops. Status 3 closes the room, and any other status is
            // ignored.
            if (bean.user_status == 2) {
                if (AudioRoomManager.micPosition != 0) {
                    // Charm is reset only when the room's charmType is 1, which matches the flag
                    // passed to refreshMicItem below.
                    if (AudioRoomManager.roomSession?.charmType == 1) {
                        audioRoomActivity.roomVm.resetCharm()
                    }
                    AudioRoomManager.micPosition = 0
                    Log.e("123", "\u4e0b\u9ea644444444444444444444444")
                    // Leaving the mic stops any music this user was playing and hides its icon.
                    MusicManager.getInstanceLazy().stopMusic()
                    audioRoomActivity.mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
                    // Reset every mic seat to an empty slot, keeping locked seats locked
                    for ((i, item) in audioRoomActivity.mPresent.findViewById<MicView>(R.id.mic_rv).getData()
                        .withIndex()
                    ) {
                        val status = item.status
                        val emptyMicItem = UserInfo()
                        emptyMicItem.nickname = "虚位以待"
                        // Seat types are numbered from 1, so index 0 becomes seat type 1.
                        emptyMicItem.type = i + 1
                        emptyMicItem.status = if (status == 2) 2 else 0
                        emptyMicItem.own_mike = 0
                        emptyMicItem.avatar = ""
                        audioRoomActivity.mPresent.findViewById<MicView>(R.id.mic_rv)
                            .refreshMicItem(
                                i,
                                emptyMicItem,
                                AudioRoomManager.roomSession?.charmType == 1
                            )
                    }
                    audioRoomActivity.updateGiftDialog()
                    audioRoomActivity.refreshMicButtons()
                }
            } else if (bean.user_status == 3) {
                AudioRoomManager.closeRoom()
            }
        }

        private fun showDelay(audioRoomActivity: RoomActivity, integer: Int) {

            audioRoomActivity.mPresent.findViewById<TextView>(R.id.delay_tv)
                ?.let { view ->
                    view.visibility = View.VISIBLE
                    view.text = "${integer}ms"
                    // Ranges are inclusive: 1 to 100 is green and 101 to 200 is orange. Everything
                    // else is red, including 0 and negative values.
                    when (integer) {
                        in 1..100 -> view.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.chatting_green_circle,
                            0,
                            0,
                            0
                        )

                        in 101..200 -> view.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.chatting_orange_circle,
                            0,
                            0,
                            0
                        )

                        else -> view.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.chatting_red_circle,
                            0,
                            0,
                            0
                        )
                    }
                }
        }

        private fun showAppearToast(
            audioRoomActivity: RoomActivity,
            bean: AppearBean
        ) {

            if (bean.isShow_toast) {
                val text = bean.text
                ToastUtil.showToast(audioRoomActivity, text)
            }
        }


        private fun showHourRank(
            audioRoomActivity: RoomActivity,
            it: RadioHourInfoBean
        ) {

            audioRoomActivity.mPresent.findViewById<TextBannerView>(R.id.hour_rank_tv)
                ?.let { view ->
                    view.setTextList(if (it.distance.isNotEmpty()) listOf("${it.pink} >", "${it.distance} >") else listOf("${it.pink} >"), true)
                }
        }

        /**
         * 同步PK信息
         */
        private fun onPkInfoChanged(
            audioRoomActivity: RoomActivity,
            info: PkInfo?
        ) {

            // A null info changes nothing. For non-null info, the uids and pkStatus are stored
            // before the status is dispatched, whatever that status is.
            info?.let {
                PkManager.pkMvpUid = it.mvp_uid
                PkManager.pkStartUid = it.pk_start_uid
                AudioRoomManager.roomSession?.pkStatus = it.pk_status
                // Only the running PK and punish phases resync the timer. The punish-end and
                // normal states do not.
                if (it.pk_status == PkType.status_in_pk.statusCode) {
                    audioRoomActivity.pkManager.onPkStart(it)
                    audioRoomActivity.syncPkTime()
                } else if (it.pk_status == PkType.status_in_punish.statusCode) {
                    audioRoomActivity.pkManager.startPunish(it)
                    audioRoomActivity.syncPkTime()
                } else if (it.pk_status == PkType.status_in_punish_end.statusCode) {
                    audioRoomActivity.pkManager.endPunish(it)
                } else if (it.pk_status == PkType.status_in_normal.statusCode) {
                    audioRoomActivity.pkManager.onPkReset()
                }
                // MVP visibility is refreshed for every non-null info, even when pk_status matches
                // none of the known states.
                audioRoomActivity.mPresent.findViewById<MicView>(R.id.mic_rv)
                    .refreshMvpVisibility()
            }
        }
    }
}
