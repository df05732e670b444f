package com.quararen.living

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.imuxuan.floatingview.FloatingView
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.DataConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.TimeUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.BarrageView
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomDialogManager
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.MusicDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.ChatHtmlGameView
import com.quararen.living.view.ChatLineRecyclerView
import com.galmeto.base.dialog.EggyCollectionDialog
import com.galmeto.base.dialog.WebCenterFragmentDialog
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.AnimationFactory
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity :
    AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener,
    MicClickListener,
    C2CimMsgListener,
    ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var roomId: Long = 0

    private lateinit var mPresent: ViewGroup

    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger

    private var hostInfo: JoinChatBean.HostInfoBean? = null

    private lateinit var wordListAdapter: WordListAdapter

    private var pkSettingDialog: PkSettingDialog? = null

    private var webCenterDialog: WebCenterFragmentDialog? = null

    private lateinit var guardHeaders: ArrayList<UserInfo>

    private var lastTime: Long = 0

    private var coverParent: ViewGroup? = null

    private var micIndex = 0

    private var position = 0

    private var count = 0

    private var page = 1

    private var firstResume = true

    private var animationFactory: AnimationFactory? = null

    override var roleType: RoleType = RoleType.type_room_visitor

    private var countDownTimer: CountDownTimer? = null
    override fun showLoading(toShow: Boolean) {
        // The click listener is set again on each call, so the latest onTapView handler always
        // applies.
        coverParent?.setOnClickListener {
            onTapView(it)
        }
        coverParent?.visibility = if (toShow) View.VISIBLE else View.GONE
    }

    companion object {

        @JvmStatic
        private fun handleTopClick(activity: RoomActivity, v: View) {
            activity.requestOrLeaveMic()
        }

        @JvmStatic
        private fun scrollToLatestMessage(activity: RoomActivity, view: View) {
            val word_list =
                activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            // Both calls target the last item. The second one also pins it at offset 0 of the
            // list.
            word_list.scrollToPosition(activity.wordListAdapter.itemCount - 1)

            activity.layoutManager.scrollToPositionWithOffset(
                activity.wordListAdapter.itemCount - 1,
                0
            )
        }

        @JvmStatic
        private fun observeLiveData2(activity: RoomActivity, data: ArrayList<ActionMsgBean>) {
            activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
                .setVisibility(View.VISIBLE)

            val channelViewModel = activity.getChannelVm()
            channelViewModel.showAction(data)

            activity.wordListAdapter.addMessages(data)
            // The 20 ms delay runs appendChatMessages after addMessages has queued the new rows.
            // lifecycleScope drops the block if the activity is destroyed before it fires.
            activity.lifecycleScope.launch {
                delay(20)
                withContext(Dispatchers.Main) {
                    activity.appendChatMessages(data, activity)
                }
            }
        }

        @JvmStatic
        private fun handleRoomInfo(activity: RoomActivity, roomInfo: ChatRoomInfo) {
            // The room status update only runs when the room list holds exactly one room.
            if (RoomListManager.getRoomList().size == 1) {
                activity.getRoomVm().onStatusChanged(1, roomInfo.roomType)
            }

            // hostInfo is set before updateRoomInfo so the update can already read the host.
            activity.hostInfo = roomInfo.joinChatBean.host_info

            activity.updateRoomInfo(roomInfo)

            activity.startRoomTimer()
            activity.startHeartbeat()

            activity.requestPermissions()

            activity.getRoomVm().getEnterRoom()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is dropped, so a cancelled screen never sends a group
        // message or opens the gift panel.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 101) {
            //通知群内房间信息已更新
            ImSender.sendGroupMsg(
                AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.createMsg(
                    MsgType.UPDATE_CHAT_INFO,
                    AudioRoomManager.roomSession?.roomId!!,
                    "",
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                    UserInfo()
                ),
                null
            )
        } else if (requestCode == 102) {
            //打开礼物面板并选中返回的送礼对象
            getGiftDialog().show(supportFragmentManager)
            val info = UserInfo()
            // This throws if the result has no Intent. Missing int extras fall back to 0.
            info.nickname = data!!.getStringExtra("nickname")
            info.uid = data.getIntExtra("user_id", 0)
            info.avatar = data.getStringExtra("face")
            info.mystery = data.getIntExtra("mystery", 0)
            info.type = data.getIntExtra("type", 0)
            getGiftDialog().setSelectedUser(info)
        }
    }

    override fun onBackPressed() {
        // The game closes after the default back handling. If a session is still open, the room
        // shrinks to a floating window instead of ending.
        super.onBackPressed()
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).closeGame()
        if (AudioRoomManager.roomSession != null) {
            FloatingView.c().b(this)
            AudioRoomManager.minWindow()
        }
    }

    override fun onConnected() {
        val lifecycle = lifecycle
        val onReconnected: () -> Unit = {}
        val onRetry: () -> Unit = {
            getRoomVm().pasterConfig()
            getRoomVm().getRed()
        }
        getRoomVm().reconnection {
            // The retry runs only while the activity is at least CREATED. After destroy the
            // captured lifecycle stops it from touching the view model.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                onReconnected()
                onRetry()
            }
        }
    }

    override fun onCloseRoom() {
        mPresent.visibility = View.GONE
        // The horn barrage is released and the timer cancelled so neither keeps running after the
        // room closes.
        mPresent.findViewById<BarrageView>(R.id.bv_horn).release()

        resetRoleType()
        countDownTimer?.cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The current room is closed and its dialogs dismissed before the new room is inserted and
        // selected. Otherwise the old session's dialogs would stay over the new room.
        AudioRoomManager.closeRoom()
        RoomDialogManager.getDismissListeners().forEach {
            it.onDismiss()
        }
        // The room id comes from the "curRoomInfo" extra and may be null if the extra is missing.
        val curRoomId = intent?.getStringExtra("curRoomInfo")
        RoomListManager.insertRoom(ChatRoomInfo().apply {
            room_id = curRoomId
        })
        currentPositon = RoomListManager.getCurrentPosition()
        onSelect(currentPositon, null, true)
    }

    override fun onResume() {
        super.onResume()
        // The first resume is skipped because the room is still loading. Later resumes, such as
        // returning from another screen, refresh the room info.
        if (!firstResume) {
            getRoomVm().refreshRoomInfo()
        }
        firstResume = false
    }

    private fun addActionMsg(actionMsg: ActionMsgBean) {
        wordListAdapter.addMessage(actionMsg)
        //显示新消息提示
        showNewMessageTip()
    }

    //显示豪礼礼物
    private fun showGiftBarrage(msg: NormalMsg) {
        val view = View.inflate(this@RoomActivity, R.layout.chatting_room_gift, null)
        // grab_type 1 shows a plain gift line. Any other value shows the treasure chest text with
        // the chest name and the prize.
        if (msg.grab_type == 1) {
            view.findViewById<LinearLayout>(R.id.llRoot)
                .setBackgroundResource(R.drawable.studio_voice_gift_floats_n)

            view.findViewById<MarqueeTextView>(R.id.tv_content).text = Html.fromHtml(
                msg.nickname + "<font color='#D4DBF4'>送给</font>" + msg.anickname + "<font color='#ffec2b'>" + msg.grab_name + "</font>"
            )
        } else {
            view.findViewById<LinearLayout>(R.id.llRoot)
                .setBackgroundResource(R.drawable.studio_voice_treasure_chest_n)

            view.findViewById<MarqueeTextView>(R.id.tv_content).text = Html.fromHtml(
                "<font color='#E4B9E8'>恭喜</font>" + msg.nickname + "<font color='#E4B9E8'>送给</font>" + msg.anickname + "<font color='#ffec2b'>" + msg.chest_name + "</font>," +
                        "<font color='#E4B9E8'>开出</font><font color='#ffec2b'>" + msg.grab_name + "</font>"
            )
        }

        // Each gift banner stays for 4000 ms. The stay time is set before the view is added.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(4000)

        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(view)
        // Scrolling starts after the view is in the barrage line, so the marquee can measure its
        // text.
        view.findViewById<MarqueeTextView>(R.id.tv_content).startScroll()
    }


    private fun initHtmlGame() {
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView).loadGame(
            WebUrlConfig.smashEggGameUrl,
            2
        )
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setAgentId(AudioRoomManager.roomSession?.roomId)
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .bindRoom(AudioRoomManager.roomSession?.roomId)
        mPresent.findViewById<ChatHtmlGameView>(R.id.htmlGameView)
            .setOnHtmlGameListener(object :
                ChatHtmlGameView.OnHtmlGameListener {
                override fun eggyCollection() {
                    // The dialog is created once and reused. The isAdded check stops the same
                    // fragment being shown twice, which FragmentManager would reject.
                    if (eggyCollectionDialog == null) {
                        eggyCollectionDialog = EggyCollectionDialog()
                    }

                    if (!eggyCollectionDialog!!.isAdded) {
                        eggyCollectionDialog!!.show(
                            supportFragmentManager
                        )
                    }
                }

                override fun pollenExchange() {
                }

                override fun openBackPack() {
                }

                override fun onAttestation() {
                }
            })
    }


    private fun showMusicDialog() {
        MusicDialog().show(supportFragmentManager)
    }

    private fun showAttestationTip() {
        lifecycleScope.launch {
            // The attestation dialog appears one second later and is skipped if the activity is
            // destroyed first.
            delay(1000)
            withContext(Dispatchers.Main) {
                showAttestationDialog(this@RoomActivity)
            }
        }

    }

    private fun showRechargeDialogIfNeeded() {
        // Only acts when the recharge dialog has no dialog yet or it is hidden, so it is never
        // shown twice at once.
        if (getRechargeDialog().dialog == null || !getRechargeDialog().dialog!!.isShowing) {
            val loadUserInfo = UserInfoManager.userInfo!!
            // The gift pack is offered at most once per calendar day. The time is saved right
            // after showing, so later calls on the same day skip it. userInfo must be loaded, or
            // the !! throws.
            if (loadUserInfo.is_gift_pack && !TimeUtil.isToday(
                    Date(
                        DataConfig.getLastGiftPackTime()
                    )
                )
            ) {
                getRechargeDialog().show(supportFragmentManager)
                DataConfig.setLastGiftPackTime(System.currentTimeMillis())
            }
        }
    }



}
