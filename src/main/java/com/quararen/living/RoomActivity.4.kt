package com.quararen.living

import android.Manifest
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.RoomListManager
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.weigdt.WordListSelectedView
import com.quararen.base.weigdt.itemDecoration.ShadeItemDecoration
import com.quararen.gift.OpenChestDialog
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.ApplyListDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.HeartPkRankDialog
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicView
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ARouter resolves this activity by this exact path string.
 */
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
    MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    private var micIndex = 0
    private var diversionState = 0
    private var autoScroll = true

    private lateinit var mPresent: ViewGroup

    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger

    private lateinit var wordListAdapter: WordListAdapter
    private var unreadCount = 0

    private var roleType: RoleType = RoleType.type_room_visitor
    private var roomId = 0L

    private var coverParent: ViewGroup? = null


    private var lastTime: Long = 0L

    private var redPacketBean: RedPacketBaseBean? = null

    private fun initWordList() {
        wordListAdapter = WordListAdapter(this, this)
        wordListAdapter.replaceMessages(channelVm.messages)
        wordListAdapter.setRadioAttentionClickListener(object : WordListAdapter.OnRadioAttentionClickListener {
            override fun onAttentionClick(position: Int) {
                openMenu()
                // The message at the clicked position is removed from channelVm.messages after
                // openMenu. The whole list is then rebound rather than notifying a single removal.
                channelVm.messages.removeAt(position)
                wordListAdapter.notifyDataSetChanged()
            }

        })
        wordListAdapter.setJoinGuardClickListener { }

        layoutManager = ScrollSpeedLinearLayoutManger(this).apply {
            initScrollSpeed()
        }
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager = layoutManager
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).adapter = wordListAdapter

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).addItemDecoration(ShadeItemDecoration())
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).setOnTransListener(object :ChatLineRecyclerView.OnTransListener{
            override fun onTransStart() {
                mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).startTrans()
            }

            override fun onTransEnd() {
                mPresent.findViewById<WordListSelectedView>(R.id.word_selet_view).endTrans()
            }

        })

        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A pageIndex of 0 means no unread position is tracked, so the check is skipped.
                if (pageIndex != 0) {
                    val firstVisibleItem =
                        (recyclerView.getLayoutManager() as LinearLayoutManager).findLastVisibleItemPosition()
                    // This is the last visible position, despite the variable name. Once the list
                    // is scrolled down to pageIndex, the new-message tip is hidden and the mic and
                    // seat positions are reset to 0.
                    if (firstVisibleItem >= pageIndex) {
                        setMicPosition(0)
                        setSeatIndex(0)
                        mPresent.findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
                    }
                }
            }
        })

    }


    override fun getCoverLayout(parent: ViewGroup?): View? {
        coverParent = parent
        // The view is inflated with no root, so the layout params on its XML root are not applied.
        // The parent is kept in coverParent.
        return View.inflate(this, R.layout.chatting_loading_view, null)
    }

    private var heartbeatJob: Job? = null
    private fun requestPermissions() {
        PermissionHelper(this).request(listOf(Manifest.permission.RECORD_AUDIO).listIterator(), object : PermissionCallback {
            override fun onGranted() {
            }

            // A denial only shows a toast. The room still opens without microphone access.
            override fun onDenied(permission: String?, tips: String?) {
                Toast.makeText(this@RoomActivity, "麦克风权限申请失败，您将无法使用麦克风", Toast.LENGTH_SHORT).show()
            }
        })
    }


    private fun showRaiderAward() {
        // Showing a fragment that is already added throws, so a second call while the dialog is
        // open does nothing.
        if (!raiderAwardDialogFragment.isAdded) {
            raiderAwardDialogFragment.show(supportFragmentManager)
        }
    }

    // Sends a mic heartbeat every 10 seconds
    private fun startHeartbeat() {
        // Cancel the previous loop so that repeated calls never run two heartbeats at once. The
        // loop runs in lifecycleScope, so it stops when the activity is destroyed.
        heartbeatJob?.cancel()
        heartbeatJob = lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                roomVm.loadMikeHeart()
                delay(10_000)
            }
        }
    }

    private fun startRoomTimer() {
        // Cancel any running timer first so that only one loop counts from the new start time.
        job?.cancel()
        var start = 0L
        start = System.currentTimeMillis()
        job = lifecycleScope.launch {
            repeat(Int.MAX_VALUE) {
                withContext(Dispatchers.Main) {
                    val end = System.currentTimeMillis()
                    val during = end - start
                    val second = (during / 1000).toInt()
                    val hour = second / 3600
                    val minute = (second % 3600) / 60
                    val sencond = second % 60
                    // Elapsed time is formatted as hours : minutes : seconds, padding single
                    // digits with a zero. For example, 3,725,000 ms gives 3725 s, which is 1 h, 2
                    // min and 5 s, or "01 : 02 : 05". Hours are never wrapped, so 100 hours or
                    // more print with all their digits.
                    val time = "${
                        if (hour < 10) {
                            "0$hour"
                        } else {
                            hour
                        }
                    } : ${
                        if (minute < 10) {
                            "0$minute"
                        } else {
                            minute
                        }
                    } : ${
                        if (sencond < 10) {
                            "0$sencond"
                        } else {
                            sencond
                        }
                    }"
                }
                delay(1000)
            }
        }
    }

    private var job: Job? = null

    // Starts the PK countdown on the mic view from the remaining time in seconds
    private fun syncPkTime() {
        roomVm.syncTime(LifeCircleCallBack(lifecycle) {
            // pk_time_rest is in seconds and the countdown takes milliseconds, so 90 becomes
            // 90000.
            mPresent.findViewById<MicView>(R.id.mic_rv).startCountdown(it.pk_time_rest * 1000L)

        })
    }

    override fun getRoomSessions(): MutableList<ChatRoomInfo> = RoomListManager.roomList


    companion object {


        private fun onPkSettingClick(activity: RoomActivity, view: View) {
            activity.roomVm.openMic()
        }



        private fun onPkSettingCancelClick(activity: RoomActivity, view: View) {
            activity.roomVm.openMic()
        }



        private fun onDialogClick(activity: RoomActivity, view: View) {
            activity.initHtmlGame()
        }


        private fun onApplyListClick(activity: RoomActivity, view: View) {
            ApplyListDialog().show(activity.supportFragmentManager)
            // The apply notice is hidden as soon as the list opens.
            activity.mPresent.findViewById<TextView>(R.id.apply_notice).visibility = View.GONE
        }

        private fun onSendClick(activity: RoomActivity, view: View) {
            activity.roomVm.sendText("")
        }

        private fun onInputClick(activity: RoomActivity, view: View) {
            activity.roomVm.sendText("")
        }

        private fun onSendRedPacketClick(activity: RoomActivity, view: View) {
            ARouter.getInstance().build("/liveroomm/sendRedPacket")
                .withParcelable("data", activity.redPacketBean).navigation()
        }

        private fun onHeaderClick(activity: RoomActivity, view: View) {
            activity.showRedPacketDialog()
        }

        private fun onRecordClick(activity: RoomActivity, view: View) {
            activity.showChattingMoreOperateDialog()
        }

    }

    // Room type 2 shows its music icon in the station layout
    override fun closeMusic() {
        // A null session gives a null roomType, so it takes the else branch and hides music_iv.
        if (AudioRoomManager.roomSession?.roomType == 2) {
            mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility = View.GONE
        } else {
            mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
        }
    }

    override fun detach() {

        super.detach()


    }


    override fun finish() {

        super.finish()
        // Resources are released on finish, after super.finish has been called.
        releaseResources()
    }

    private var countDownTimer: CountDownTimer? = null

    private var openChestDialog: OpenChestDialog? = null

    private var heartPkRankDialog: HeartPkRankDialog? = null

    private var pkSettingDialog: PkSettingDialog? = null

    override fun getMRoomContentView(): ViewGroup {
        return mPresent
    }

    override fun getRoleType(): RoleType {
        return roleType
    }
}
