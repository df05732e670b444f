package com.quararen.living

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.ScrollSpeedLinearLayoutManger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.config.currentRoomId
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.MicNumberManager
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.pk.PkSettingDialog
import com.quararen.living.view.ChatLineRecyclerView
import com.quararen.living.view.MicView
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener,
    ImConnectListener, RoomMsgCallback {

    private var timestamp: Long = 0

    private lateinit var mPresent: ViewGroup

    private lateinit var wordListAdapter: WordListAdapter
    private lateinit var layoutManager: ScrollSpeedLinearLayoutManger

    private var roomRankDialog: RoomRankDialog? = null
    private var pkSettingDialog: PkSettingDialog? = null
    private lateinit var userList: List<UserInfo>
    private var unreadCount = 0
    private var micIndex = 0
    private var countdownSeconds = 60
    private var autoScroll = true
    private var pageIndex = 1
    private var followUserId: String = ""

    private val raiderStartDialogFragment: RaiderStartDialogFragment by lazy { RaiderStartDialogFragment() }
    private val raiderAwardDialogFragment: RaiderAwardDialogFragment by lazy { RaiderAwardDialogFragment() }

    private fun sendMsg(msgType: MsgType) {
        if (msgType == MsgType.RADIO_ATTENTION) {
            // A follow notice is sent only while isFollow() returns 0; any other value drops it.
            if (AudioRoomManager.isFollow() != 0) {
                return
            }
        }

        val msgBean = MsgBean().apply {
            userAction = msgType.value
            msg = Msg().apply {
                chatId = AudioRoomManager.getRoomSession()!!.roomId
                // The sender is the house owner's info object itself, so setting user_role to 2
                // changes the value held by houseOwnerInfoLiveData. Throws if that value is not
                // loaded yet.
                fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply { user_role = 2 }
                toUserInfo = UserInfo()
                content = ""
            }
        }

        channelVm.sendBean(msgBean)
        // Added to the local list as well as sent, so the sender sees it at once.
        addActionMsg(msgBean)

    }

    private fun updateMicList(number: ArrayList<UserInfo>) {


        (AudioRoomManager.getRoomSession() as ChatRoomInfo).micList = number

        mPresent.findViewById<MicView>(R.id.mic_rv).followUserId = followUserId
        // Cleared right after being handed to MicView, so a follow target applies to the next mic
        // list update only.
        followUserId = ""
        mPresent.findViewById<MicView>(R.id.mic_rv).data = number
        mPresent.findViewById<MicView>(R.id.mic_rv).visibility = View.VISIBLE
        mPresent.findViewById<TextView>(R.id.delay_tv).visibility = View.VISIBLE

        // Restore the PK state once all eight mic seats are present
        if (AudioRoomManager.getRoomSession()?.roomType == 1 && AudioRoomManager.getRoomSession()?.pkStatus ?: 0 != PkType.status_in_normal.statusCode) {
            if ((AudioRoomManager.getRoomSession() as ChatRoomInfo).micList.size == 8) {
                val pkInfo = (AudioRoomManager.getRoomSession() as ChatRoomInfo).joinChatBean.pk_info
                // Without red-side data the PK state cannot be restored here, so team info is
                // reloaded instead.
                pkInfo.red?.let {
                    when (AudioRoomManager.getRoomSession()?.pkStatus ?: 0) {
                        PkType.status_in_pk.statusCode -> {
                            pkManager.onPkStart(pkInfo)
                            // Only the running PK and punish phases resync their timer; punish end
                            // has none.
                            syncPkTime()
                        }
                        PkType.status_in_punish.statusCode -> {
                            pkManager.startPunish(pkInfo)
                            syncPkTime()
                        }
                        PkType.status_in_punish_end.statusCode -> {
                            pkManager.endPunish(pkInfo)
                        }
                    }
                } ?: roomVm.loadPkTeamInfo()
            }
        }

        MicNumberManager.getListeners().forEach {
            // MicView data was just set to number, so this reports the new seat count.
            it.onMicNumberChanged(mPresent.findViewById<MicView>(R.id.mic_rv).data.size)
        }
        mPresent.findViewById<TextView>(R.id.delay_tv).text = "10ms"
    }


    private fun onRankClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // The clicked item and position are ignored; the rank dialog always opens for the current
        // room with type 1.
        roomRankDialog = RoomRankDialog.newInstance(currentRoomId(), 1)
        roomRankDialog?.show(supportFragmentManager)
    }

    private fun refreshWordList(pageIndex: Int) {
        findViewById<TextView>(R.id.new_msg_tv).visibility = View.GONE
        this.pageIndex = pageIndex
        wordListAdapter.createLevelSpan(channelVm.filterType, this.pageIndex)
        // With an empty list this position is -1.
        mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollToPosition(wordListAdapter.itemCount - 1)
        layoutManager.scrollToPositionWithOffset(wordListAdapter.itemCount - 1, 0)
    }

}
