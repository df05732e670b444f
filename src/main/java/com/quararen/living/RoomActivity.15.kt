package com.quararen.living

import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.TipHelper
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.DiversionSwitchModel
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GoldEggNewDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.dialog.RoomNoticePopupWindow
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicForStationView
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.widget.VoiceGiftShowView
import kotlinx.coroutines.Job
import org.libpag.PAGView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener ,RoomMsgCallback {


    private var roomId = 0L

    private lateinit var mPresent: ViewGroup

    private var wordListAdapter: WordListAdapter? = null

    private var personUserCardDialog: PersonUserCardDialog? = null

    private var job: Job? = null

    private var unreadCount: Int = 0

    private var micIndex = 0

    private var diversionState = 0

    private fun showUserSeatInfo(user: UserInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.chatting_station_title_layout).visibility =
            View.VISIBLE
        // An empty or null seat_frame hides the frame view instead of loading anything.
        if (TextUtils.isEmpty(user.seat_frame)) {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility =
                View.GONE
        } else {
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv).visibility =
                View.VISIBLE
            // The background is cleared so it does not show behind the loaded frame image.
            mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                .setBackgroundResource(0)
            val url = user.seat_frame
            ImgUtil.loadImage(
                this, url, mPresent.findViewById<SimpleDraweeView>(R.id.user_seat_iv),
                Int.MAX_VALUE
            )
        }

        //头像挂件
        ImgUtil.loadImage(this, user.avatar, mPresent.findViewById<ImageView>(R.id.label_iv))

    }

    /**
     * 接单开关切换
     */
    private fun updateDiversionSwitch(model: DiversionSwitchModel) {
        // Flips between 0 and 1 and ignores the model's own state. Any other value leaves the icon
        // and label as they are.
        when (diversionState) {
            0 -> {
                diversionState = 1
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_cancel_btn_s)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "接单中"
            }
            1 -> {
                diversionState = 0
                mPresent.findViewById<ImageView>(R.id.iv_diversion)
                    .setBackgroundResource(R.drawable.voice_home_orders_btn_n)
                mPresent.findViewById<TextView>(R.id.tv_diversion).text = "点击接单"
            }
        }
        // The daily count text is updated whatever diversionState holds.
        mPresent.findViewById<TextView>(R.id.tv_diversion_nub).text =
            "今日可接" + model.num + "次"
    }

    /**麦位状态切换*/
    private fun showStationMics(list: ArrayList<UserInfo>?) {
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).setData(list)
        mPresent.findViewById<MicForStationView>(R.id.station_mic_rv).visibility = View.VISIBLE
    }

    /**
     * 房间模式通知
     */
    private fun updateChatModeByUser(user: RoomUserInfo) {
        // Users who are guards or room managers get mode 0 if noble, otherwise 3. Everyone else
        // gets 2 if noble, otherwise 4. Throws if the current user info is null.
        val mode: Int = if (user.is_guard != -1 || AudioRoomManager.isRoomManager) {
            if (UserInfoManager.userInfo!!.noble_status) {
                0
            } else {
                3
            }
        } else {
            if (user.is_guard == -1 && !AudioRoomManager.isRoomManager) {
                if (UserInfoManager.userInfo!!.noble_status) {
                    2
                } else {
                    4
                }
            } else {
                3
            }

        }
        // This overwrites the mode that bindRoomInfo set from host_info.way.
        AudioRoomManager.chatMode = mode

        //跟心非主持人的关注按钮
        if (!AudioRoomManager.isRoomHost) {
            setFollowButton(user.is_follow == 1)
        }
    }

    /**
     * 自己送出的礼物展示时，按礼物开关与是否幸运礼物决定是否提示
     */
    private fun onGiftShow(point: PointF?, model: GiftAnimationModel?) {
        // Vibrates only when giftShowA is in type 1 and the gift's sender is the current user.
        // This uses the galmeto UserInfoManager, not the quararen one.
        if (mPresent.findViewById<VoiceGiftShowView>(R.id.giftShowA).type == 1 && model != null
            && com.galmeto.base.helper.UserInfoManager.userInfo != null
        ) {
            if (model.uid == com.galmeto.base.helper.UserInfoManager.userInfo!!.uid) {
                // With the switch on (the default when unset), every own gift vibrates. With it
                // off, lucky gifts stay silent.
                if (SpUtil.getInstance("GiftSwitch").getBoolean("GiftSwitchState", true)) {
                    TipHelper.vibrate(this, 500L)
                } else if (!model.is_luck) {
                    TipHelper.vibrate(this, 500L)
                }
            }
        }
    }

    /**
     * 消息列表滚动到底部
     */
    private fun isWordListAtBottom(): Boolean {
        val layoutManager = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .layoutManager as LinearLayoutManager
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        val lastState =
            mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollState
        // Counts as "at bottom" when the whole list fits on screen, so new messages still
        // auto-scroll on a short list.
        return if (visibleItemCount >= totalItemCount) { // 防止当屏幕内容小于1屏时有新信息来到列表不自动滚动到底部的bug
            micIndex = 0
            true
        } else if (lastPosition >= totalItemCount - 4 && lastState == RecyclerView.SCROLL_STATE_IDLE) {
            micIndex = 0
            true
        } else {
            // Side effect: the first time the list is away from the bottom, micIndex records the
            // last item index (totalItemCount - 1). It keeps that value until the list is back at
            // the bottom, which resets it to 0.
            if (micIndex == 0) {
                micIndex = totalItemCount - 1
            }
            false
        }
    }

    /**
     * 绑定id
     */
    private fun bindRoomInfo(roomChatModel: ChatRoomInfo) {
        mPresent.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.VISIBLE
            mPresent.findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE
            mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility =
                View.VISIBLE
            mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility =
                View.GONE
            mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility =
                View.GONE
            mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility =
                View.GONE

        // On rejoin, the music icon is restored only when a track is loaded and the icon is
        // currently hidden. Otherwise it is stopped and hidden.
        if (AudioRoomManager.isReJoin) {  //是否重新加入
            if (MusicManager.getInstanceLazy().currentMusic != null
                && mPresent.findViewById<ImageView>(R.id.music_iv).visibility == View.GONE
            ) {
                updateMusicAnimation(MusicManager.getInstanceLazy().isPlaying)
            } else {
                mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
                mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
            }
        } else {
            // The notice popup is only created on a first join, not on rejoin.
            RoomNoticePopupWindow(
                this@RoomActivity,
                mPresent.findViewById<TextView>(R.id.notice_tv),
                roomChatModel.joinChatBean.host_info.note,
                true
            )
            mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
            mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
        }

        if (AudioRoomManager.isRoomHost) {
            mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.GONE
        } else {
            mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.VISIBLE
            mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.VISIBLE
        }

        AudioRoomManager.chatMode = roomChatModel.joinChatBean.host_info.way
        AudioRoomManager.mRoomGoodNumber = roomChatModel.joinChatBean.host_info.room_good_number
        // A room_good_number of 0 shows the plain session room id. A null session prints as
        // "ID:null".
        if (roomChatModel.joinChatBean.host_info.room_good_number == 0){
            mPresent.findViewById<TextView>(R.id.room_id).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.room_id_liang).visibility = View.GONE
            mPresent.findViewById<TextView>(R.id.room_id).text = "ID:${AudioRoomManager.roomSession?.roomId}"
        }else{
            mPresent.findViewById<TextView>(R.id.room_id).visibility = View.GONE
            mPresent.findViewById<TextView>(R.id.room_id_liang).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.room_id_liang).text = "${roomChatModel.joinChatBean.host_info.room_good_number}"

        }

        mPresent.findViewById<MarqueeTextView>(R.id.main_tv).text =
            roomChatModel.joinChatBean.host_info.name
        mPresent.findViewById<MarqueeTextView>(R.id.main_tv).startMarquee()

        mPresent.findViewById<TextView>(R.id.chat_online_num).text =
            "${roomChatModel.joinChatBean.host_info.online_int}观看"

        // The mic water animation view is shown only when rejoining.
        mPresent.findViewById<PAGView>(R.id.mic_water).visibility =
            if (AudioRoomManager.isReJoin) View.VISIBLE else View.GONE

        UserInfoManager.userInfo?.let {
            //未绑定认证 弹窗
            if (it.certification == 1 && UserInfoManager.userInfo?.identify_status != 2){
                showAttestationTip()
            }
        }
    }


    override fun onUserClick(view: View, userInfo: UserInfo) {
        // The card opens only when isFastClick() returns true.
        if (DoubleClickUtil.isFastClick()) {
            showUserCard(userInfo)
        }
    }

    override fun onMessageClick(type: MsgType, roomId: String) {
        // Only winning messages open a dialog. Other types are ignored.
        when (type) {
            MsgType.WINNING_MSG -> //中奖消息
                GoldEggNewDialog().show(supportFragmentManager)
        }
    }


}
