package com.quararen.living

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.audiortc.VoiceChanger
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.PkConfigInfo
import com.quararen.base.been.PkInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.PitHouseBean
import com.quararen.base.been.room.RadioHourInfoBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.ext.launchOther
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.quararen.base.utils.HatUtils
import com.quararen.im.been.ActionMsgBean
import com.galmeto.base.bean.PushUserBean
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.coroutines.Job

class RoomVm : AbsRoomVm() {

    private var job: Job? = null
    private var hasJoined = false
    private var chatOpen = false
    private var firstLoad = false

    val pitHouseLiveData: MutableLiveData<PitHouseBean> by lazy { MutableLiveData<PitHouseBean>() }

    val pitInfoLiveData: MutableLiveData<ArrayList<UserInfo>> by lazy { MutableLiveData<ArrayList<UserInfo>>() }

    val roomListLiveData: MutableLiveData<RoomListBean> by lazy { MutableLiveData<RoomListBean>() }

    val applyListLiveData: MutableLiveData<List<UserInfo>> by lazy { MutableLiveData<List<UserInfo>>() }

    val msgHistoryLiveData: MutableLiveData<ArrayList<ActionMsgBean>> by lazy { MutableLiveData<ArrayList<ActionMsgBean>>() }

    val redPacketBaseLiveData: MutableLiveData<RedPacketBaseBean> by lazy { MutableLiveData<RedPacketBaseBean>() }

    val radioHourInfoLiveData: MutableLiveData<RadioHourInfoBean> by lazy { MutableLiveData<RadioHourInfoBean>() }

    val refreshRoomInfoLiveData: MutableLiveData<ChatRoomInfo> by lazy { MutableLiveData<ChatRoomInfo>() }

    val roomUsersLiveData: MutableLiveData<List<UserInfo>> by lazy { MutableLiveData<List<UserInfo>>() }

    val pkTeamInfoLiveDate: MutableLiveData<PkInfo> by lazy { MutableLiveData<PkInfo>() }

    val pkConfigLiveData: MutableLiveData<PkConfigInfo> by lazy { MutableLiveData<PkConfigInfo>() }

    val pushUserLiveData: MutableLiveData<PushUserBean> by lazy { MutableLiveData<PushUserBean>() }

    /**
     * This runs once per instance: firstLoad is set before any early return, so later calls do
     * nothing even when nothing was sent.
     */
    override fun onCloseRoom() {
        if (firstLoad) return
        firstLoad = true
        hasJoined = false
        job?.cancel()
        if (chatOpen) return
        if (AudioRoomManager.isDeleteGroup()) return
        if (AudioRoomManager.roomSession == null || AudioRoomManager.roomSession?.roomId.isNullOrEmpty()) return
        if (UserInfoManager.getLoginToken().isNotEmpty()) {
            // The room id is captured now. roomType is only read when the coroutine runs, and a
            // null session by then takes the updateRoomStatus branch.
            val a = AudioRoomManager.roomSession!!.roomId ?: ""
            launchOther {
                // Room type 2 ends the live broadcast; every other type updates the room status
                // with "1".
                if (AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2) {
                    getRepo2(RoomReposity::class.java).fetchLiveFinish(a)
                } else {
                    getRepo2(RoomReposity::class.java)
                        .updateRoomStatus(UserInfoManager.getUid(), a, UserInfoManager.getUid(), "1")
                }
            }
            // This is sent straight away and does not wait for the status request.
            ImSender.send2GroupMessage(
                AudioRoomManager.roomSession!!.imGroupId,
                MsgUtils.buildMsgJson(
                    MsgType.LEVEL_CHAT,
                    AudioRoomManager.roomSession?.roomId!!,
                    "",
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                ),
                null
            )
        }
    }

    /**
     * Only reasons 3 and 4 close the room. state and all other reasons are ignored.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        if (reason == 3) {
            toast("网络不稳定或者被强制踢出房间")
            AudioRoomManager.closeRoom()
        }
        if (reason == 4) {
            toast("加入房间完全失败")
            AudioRoomManager.closeRoom()
        }
    }

    /**
     * Codes 3, 7, 1002 and 1009 close the room. The other listed codes only show a toast, and
     * unlisted codes are ignored.
     */
    override fun onError(err: Int) {
        /**
         * 调用 sdk 时的一些错误返回
         */
        when (err) {
            3 -> {
                toast("SDK 初始化失败")
                AudioRoomManager.closeRoom()
            }
            7 -> {
                toast("RtcEngine 初化失败")
                AudioRoomManager.closeRoom()
            }
            10 -> {
                toast("网络超时")
            }
            14 -> {
                toast("网络不可用")
            }
            17 -> {
                toast("加入频道被拒绝")
            }
            123 -> {
                toast("此用户被服务器禁止")
            }
            1002 -> {
                toast("启动媒体引擎开始通话失败。请尝试重新进入频道。")
                AudioRoomManager.closeRoom()
            }
            1009 -> {
                toast(
                    "音频设备模块：初始化播放设备出现错误。请检查播放设备是否被其他应用占用，或者尝试重新进入频道。"
                )
                AudioRoomManager.closeRoom()
            }
        }
    }

    /**
     * Each successful join turns remote voice control, the voice changer and in-ear monitoring
     * off.
     */
    override fun onJoinChannelSuccess(channel: String, uid: String) {
        AudioRoomManager.remoteVoiceCtrl(false)
        AudioRoomManager.setVoiceChange(VoiceChanger.VOICE_CHANGER_OFF)
        AudioRoomManager.setEnableInEarMonitoring(false)
    }

    /**
     * These codes only show a toast and leave the room open. Any other code is logged and closes
     * the room.
     */
    override fun onJoinImGroupError(code: Int, msg: String?) {
        // IM login state is no longer valid
        if (code == 6014 ||
            code == 6206 ||
            code == 6208) {
            toast("IM登录信息失效，请重新登录哦~" + code)
        } else {
            Log.e("IM:onJoinImGroupError", "$code, $msg")
            toast("房间已关闭了~")

            AudioRoomManager.closeRoom()
        }
    }

    override fun onJoinImGroupSuccess() {
        // The join message is sent only while a room session exists.
        AudioRoomManager.roomSession?.let {
            ImSender.send2GroupMessage(
                AudioRoomManager.roomSession!!.imGroupId,
                MsgUtils.buildMsgJson(
                    MsgType.JOIN_CHAT,
                    AudioRoomManager.roomSession!!.roomId,
                    when {
                        // A followed user takes priority over the noble name, which takes priority
                        // over the plain join text.
                        AudioRoomManager.followUser.userId.isNotEmpty() -> "通过${AudioRoomManager.followUser.source.name}跟着用户${AudioRoomManager.followUser.nickName}找到了房间~"
                        !TextUtils.isEmpty(UserInfoManager.userInfo?.noble_name) -> {
                            "${UserInfoManager.userInfo?.noble_name}闪亮登场"
                        }
                        else -> {
                            "加入了房间"
                        }
                    },
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                ),
                null
            )

        }

    }

    /**
     * Minimising clears hasJoined but leaves firstLoad, so a later close still runs.
     */
    override fun onMinimizeWindow() {
        hasJoined = false
    }

    /**
     * Removing the listener first means repeated calls leave msgListener registered only once.
     */
    fun setConversationListener() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    private fun loadRoomUserIds() {
        launchCommon {
            val data = getRepo2(RoomReposity::class.java)
                .fetchUserList(AudioRoomManager.roomSession!!.roomId)

            // The ids keep the order of the fetched list. An empty result sets an empty list.
            val ids = arrayListOf<Int>()

            data.forEach {
                ids.add(it.uid)
            }

            AudioRoomManager.setOnlineUserIds(ids)
        }
    }

    private fun loadHatAddress() {
        launchCommon {
            val data = getRepo2(RoomReposity::class.java)
                .fetchHatAddressList()

            HatUtils.setAddresses(data.data)
        }
    }
}
