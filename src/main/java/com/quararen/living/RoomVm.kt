/*
 * Runs the view-model side of a live audio chat room. Each user action (mic control, opening or
 * closing the chat, kicking, blacklisting, PK) starts a coroutine that calls RoomReposity with the
 * room id or host uid of AudioRoomManager's current session. The result then goes into a LiveData,
 * a toast, or a group IM message built with MsgUtils. Callbacks from the audio engine and the IM
 * group flow the other way, turning error codes into toasts and AudioRoomManager.closeRoom calls.
 * The flags hasJoined, chatOpen and firstLoad are shared by afterRoomSessionChange, onCloseRoom,
 * clear and the volume callback; they decide whether close requests and volume updates go out.
 * Incoming group messages reach newMessageLiveData only after setConversationListener has
 * registered msgListener.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.BannerBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.DiversionSwitchModel
import com.quararen.base.been.HeartBeatBean
import com.quararen.base.been.PitMikeBean
import com.quararen.base.been.SingleUserInfo
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.FollowResultBean
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.been.room.MsgHistoryBean
import com.quararen.base.been.room.PitHouseBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.been.room.TextStatusBean
import com.quararen.base.config.getMusicFlag
import com.quararen.base.config.setMusicFlag
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.music.MusicManager
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import android.text.TextUtils
import android.util.Log
import com.quararen.audiortc.VoiceChanger
import com.quararen.base.been.PkConfigInfo
import com.quararen.base.been.PkInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.room.RadioHourInfoBean
import com.quararen.base.been.room.RoomListBean
import com.quararen.base.ext.launchOther
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.HatUtils
import com.galmeto.base.bean.PushUserBean
import com.quararen.base.been.room.AppearBean
import com.quararen.base.RoomListManager
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.ext.getRepo
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.PkSyncTimeBean
import android.content.Context
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.room.MicStatusBean
import kotlinx.coroutines.launch
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MikeBean
import com.quararen.base.been.im.MikeMsg
import com.quararen.json.JsonUtil
import com.meldenix.vm.asyncErrorNull

/**
 * Each action reads the current room from AudioRoomManager.roomSession and runs its request inside
 * launchCommon. The LiveData fields are created lazily on first access, so one an observer never
 * touches is never allocated.
 */
class RoomVm(application: Application, bundle: Bundle?) : AbsRoomVm(application, bundle) {

    /**
     * While false, onAudioVolumeIndication drops every volume report. The non-minimized path of
     * afterRoomSessionChange resets it to false, and so do onCloseRoom and onMinimizeWindow.
     */
    internal var hasJoined = false

    /**
     * clear sets this to true. Once it is true, onCloseRoom stops before the status request and
     * the LEVEL_CHAT message, so neither is sent after clear.
     */
    internal var chatOpen = false

    /**
     * When true, onCloseRoom returns at once. afterRoomSessionChange sets it to false; onCloseRoom
     * and a finished history load in getMsgHistoryList both set it to true.
     */
    private var firstLoad = false


    /**
     * updateRoomInfo posts the whole cached ChatRoomInfo entry from RoomListManager here.
     * closeLiveForManager later reads the host icon from this value.
     */
    val joinInChatLiveData by lazy {
        MutableLiveData<ChatRoomInfo>()
    }


    val enterRoomLiveData by lazy {
        MutableLiveData<EnterRoomBean>()
    }


    val houseOwnerInfoLiveData by lazy {
        MutableLiveData<UserInfo>()
    }


    /**
     * updateMyInfo fills this with the caller's own room-user info, the same object it stores on
     * the cached room entry.
     */
    val consumerInfoLiveData by lazy {
        MutableLiveData<RoomUserInfo>()
    }


    val pitHouseLiveData: MutableLiveData<PitHouseBean> by lazy { MutableLiveData<PitHouseBean>() }


    val pitInfoLiveData: MutableLiveData<ArrayList<UserInfo>> by lazy { MutableLiveData<ArrayList<UserInfo>>() }


    val roomListLiveData: MutableLiveData<RoomListBean> by lazy { MutableLiveData<RoomListBean>() }


    /**
     * onAudioVolumeIndication replaces this with a new map holding at most one uid-to-volume entry
     * per report.
     */
    val uidMapLiveData by lazy {
        MutableLiveData<HashMap<String, Int>>()
    }


    val applyListLiveData: MutableLiveData<List<UserInfo>> by lazy { MutableLiveData<List<UserInfo>>() }


    /**
     * getMsgHistoryList replaces the list only when the server returns a non-empty history.
     */
    val msgHistoryLiveData: MutableLiveData<ArrayList<ActionMsgBean>> by lazy { MutableLiveData<ArrayList<ActionMsgBean>>() }


    val joinMsgLiveData by lazy {
        MutableLiveData<ActionMsgBean>()
    }


    val textStatusLiveData by lazy {
        MutableLiveData<TextStatusBean>()
    }


    val redPacketBaseLiveData: MutableLiveData<RedPacketBaseBean> by lazy { MutableLiveData<RedPacketBaseBean>() }


    val joinRoomNeedPwdLiveData by lazy {
        MutableLiveData<RoomSession>()
    }


    val liveFinishLiveData by lazy {
        MutableLiveData<LiveFinishBean>()
    }


    val singleInfoLiveData by lazy {
        MutableLiveData<SingleUserInfo>()
    }


    val bannerLiveData by lazy {
        MutableLiveData<List<BannerBean>>()
    }


    val followChatLiveData by lazy {
        MutableLiveData<FollowResultBean>()
    }


    val radioHourInfoLiveData: MutableLiveData<RadioHourInfoBean> by lazy { MutableLiveData<RadioHourInfoBean>() }


    val refreshRoomInfoLiveData: MutableLiveData<ChatRoomInfo> by lazy { MutableLiveData<ChatRoomInfo>() }


    val appearLiveData: MutableLiveData<AppearBean> by lazy { MutableLiveData<AppearBean>() }


    val roomUsersLiveData: MutableLiveData<List<UserInfo>> by lazy { MutableLiveData<List<UserInfo>>() }


    /**
     * updateMicCountDown posts only the mic_list part of the pit-house detail here.
     */
    val micCountDownLiveData by lazy {
        MutableLiveData<ArrayList<UserInfo>>()
    }


    val updatePicsMikeLiveData by lazy {
        MutableLiveData<PitMikeBean>()
    }


    val uinfoModelLiveData by lazy {
        MutableLiveData<UinfoModel>()
    }


    /**
     * Typed as Any because followUser posts whatever data submitRoomFeedback returns.
     */
    val followLiveData by lazy {
        MutableLiveData<Any>()
    }


    val pkConfigLiveData: MutableLiveData<PkConfigInfo> by lazy { MutableLiveData<PkConfigInfo>() }


    val heartBeatLiveData by lazy {
        MutableLiveData<HeartBeatBean>()
    }


    val pushUserLiveData: MutableLiveData<PushUserBean> by lazy { MutableLiveData<PushUserBean>() }


    val diversionSwitchLiveData by lazy {
        MutableLiveData<DiversionSwitchModel>()
    }


    /**
     * Used as a completion signal. Ban, blacklist, kick and mic-ban actions post an empty string
     * here once their request returns.
     */
    val finishHttpLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * A single listener instance, so setConversationListener and clear always remove the same
     * object they added.
     */
    private var msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            // Messages without a sender are only kept for fans groups; admin messages are dropped
            var isFans = msg?.groupID?.contains("_fans") ?: false
            if (!isFans && msg?.userID == null) {
                return
            }

            // The !! cannot fail here. A null msg gives isFans false and a null userID, so the
            // check above has already returned.
            if (msg!!.userID?.contains("admin") == true) {
                return
            }

            // LiveData.setValue must run on the main thread, so this relies on the IM SDK calling
            // the listener there.
            newMessageLiveData.value = msg
        }
    }


    val newMessageLiveData by lazy {
        MutableLiveData<V2TIMMessage>()
    }


    /**
     * Holds the child coroutine started by getMsgHistoryList. A session change, clear or
     * onCloseRoom cancels it, so a load already under way does not go on to overwrite
     * msgHistoryLiveData.
     */
    private var job: Job? = null


    /**
     * Takes one of two paths. For a fresh entry (isFromMin false) it resets hasJoined, cancels the
     * pending history load, and, if AudioRoomManager still reports a room id, sends finishLive for
     * roomType 2 or fetchRedPacketReceived otherwise, then records openLiveTime. When restored
     * from the minimized window it streams the non-null pit info into PitHouseCollector instead.
     * Both paths then launch the join and the history load for the given session.
     */
    override fun afterRoomSessionChange(
        roleType: RoleType,
        isFromMin: Boolean,
        roomSession: RoomSession,
        block: (Boolean) -> Unit
    ) {
        // Cleared on every session change, so onCloseRoom can act again for the new room.
        firstLoad = false
        if (!isFromMin) {
            launchCommon({
                hasJoined = false
                job?.cancel()
                // The room id here comes from AudioRoomManager, not from the roomSession
                // parameter, so the request targets whatever session the manager holds when the
                // coroutine runs.
                if (!AudioRoomManager.getRoomSession()?.roomId.isNullOrEmpty()) {
                    if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                        getRepo2(RoomReposity::class.java).finishLive(
                            AudioRoomManager.getRoomSession()?.roomId!!
                        )
                    } else {
                        getRepo2(RoomReposity::class.java).fetchRedPacketReceived(
                            UserInfoManager.getUid(),
                            AudioRoomManager.getRoomSession()?.roomId!!,
                            UserInfoManager.getUid(), "1"
                        )
                    }
                }
                AudioRoomManager.openLiveTime = System.currentTimeMillis()
            })
        } else {
            launchCommon({
                getRepo2(RoomReposity::class.java).pitInfoForMin(roomSession.roomId)
                    .filterNotNull().collect(PitHouseCollector(this@RoomVm))
            })
        }
        // joinRoomSession receives AudioRoomManager.reJoin, which updateRoomInfo sets to true. The
        // second lambda hides the loading indicator and the third passes the failure to
        // handleRoomError together with this session.
        launchCommon(
            {
                joinRoomSession(roomSession, AudioRoomManager.reJoin, this@RoomVm, block)
                loadMsgHistoryList(roomSession, this@RoomVm, isFromMin)
            },
            {
                showLoading(false)
            },
            {
                handleRoomError(roomSession, this@RoomVm, it)
            }
        )
    }


    /**
     * chatOpen is set first, so any later onCloseRoom skips its network request and group message.
     * The IM listener is removed before onCleared is called directly.
     */
    fun clear() {
        chatOpen = true
        job?.cancel()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        this.onCleared()
    }


    /**
     * A set music flag consumes one finished effect without moving the playlist on. Example: with
     * the flag true, the flag becomes false and nothing plays; the next finished effect calls
     * playNextMusic.
     */
    override fun onAudioEffectFinished(soundId: Int) {
        super.onAudioEffectFinished(soundId)
        if (getMusicFlag()) {
            setMusicFlag(false)
        } else {
            MusicManager.getInstanceLazy().playNextMusic()
        }
    }


    override fun onAudioVolumeIndication(uid: String, volume: Int) {
        if (!hasJoined) {
            return
        }
        // Builds a new map on each call, so observers only ever see the latest report, and an
        // empty map is still posted. A uid other than "0" with volume above 0 maps to itself. Uid
        // "0" falls back to the local user's uid, but only when the volume is above 0 and the
        // local uid is non-empty. Example: uid "0", volume 30 gives {ownUid=30}; any report with
        // volume 0 gives {}.
        var tempMap = HashMap<String, Int>()
        if (!uid.equals("0") && volume > 0) {
            tempMap[uid] = volume
        } else {
            if (UserInfoManager.instance.uid.length > 0) {
                if (volume > 0) {
                    tempMap[UserInfoManager.instance.uid] = volume
                }
            }
        }
        uidMapLiveData.value = tempMap
    }


    val pkTeamInfoLiveData: MutableLiveData<PkInfo> by lazy { MutableLiveData<PkInfo>() }


    /**
     * The early returns run in order: already handled (firstLoad), chatOpen, group deleted, no
     * room id. Only a user with a non-empty login token gets the request and the message.
     * hasJoined and the history job are reset before the chatOpen check, so they are cleared even
     * when everything after it is skipped.
     */
    override fun onCloseRoom() {
        if (firstLoad) return
        firstLoad = true
        hasJoined = false
        job?.cancel()
        if (chatOpen) return
        if (AudioRoomManager.isDeleteGroup) return
        if (AudioRoomManager.roomSession == null || AudioRoomManager.roomSession?.roomId.isNullOrEmpty()) return
        if (UserInfoManager.getLoginToken().isNotEmpty()) {
            // The room id is captured before launching, while the roomType check inside the
            // coroutine reads the session at request time.
            val a = AudioRoomManager.roomSession!!.roomId ?: ""
            launchOther({
                if (AudioRoomManager.roomSession != null && AudioRoomManager.roomSession?.roomType == 2) {
                    getRepo2(RoomReposity::class.java).finishLive(a)
                } else {
                    getRepo2(RoomReposity::class.java)
                        .updateRoomStatus(UserInfoManager.getUid(), a, UserInfoManager.getUid(), "1")
                }
            })
            // The LEVEL_CHAT group message goes out right away, without waiting for the status
            // request launched above.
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
     * Only reasons 3 and 4 close the room, each after its own toast; every other state and reason
     * is ignored here.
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
     * Every successful channel join starts with remoteVoiceCtrl(false), the voice changer off and
     * in-ear monitoring disabled.
     */
    override fun onJoinChannelSuccess(channel: String, uid: String) {
        AudioRoomManager.remoteVoiceCtrl(false)
        AudioRoomManager.setVoiceChange(VoiceChanger.VOICE_CHANGER_OFF)
        AudioRoomManager.setEnableInEarMonitoring(false)
    }


    override fun onJoinImGroupError(code: Int, msg: String?) {
        // IM login state is no longer valid
        if (code == 6014 ||
            code == 6206 ||
            code == 6208) {
            // These three codes keep the room open and show the code appended to the re-login
            // toast. Every other code is logged and closes the room.
            toast("IM登录信息失效，请重新登录哦~" + code)
        } else {
            Log.e("IM:onJoinImGroupError", "$code, $msg")
            toast("房间已关闭了~")

            AudioRoomManager.closeRoom()
        }
    }


    override fun onJoinImGroupSuccess() {
        AudioRoomManager.roomSession?.let {
            ImSender.send2GroupMessage(
                AudioRoomManager.roomSession!!.imGroupId,
                MsgUtils.buildMsgJson(
                    MsgType.JOIN_CHAT,
                    AudioRoomManager.roomSession!!.roomId,
                    when {
                        // The announcement text is chosen in order. A non-empty followUser.userId
                        // gives the follow-path text with the followed name. Otherwise a non-empty
                        // noble_name gives the entrance line, and otherwise the plain join text is
                        // used.
                        AudioRoomManager.followUser.userId.isNotEmpty() -> "通过${AudioRoomManager.followUser.followPath.followPathText}跟着用户${AudioRoomManager.followUser.followName}找到了房间~"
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


    override fun onMinimizeWindow() {
        // Stops volume indications from reaching uidMapLiveData while the room is minimized.
        hasJoined = false
    }


    fun setConversationListener() {
        // Removing before adding leaves exactly one registration, even if this is called several
        // times.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }


    private fun loadRoomUserIds() {
        launchCommon {
            val data = getRepo2(RoomReposity::class.java)
                .getOnlineUsers(AudioRoomManager.roomSession!!.roomId)!!

            val ids = arrayListOf<Int>()

            // Rebuilds AudioRoomManager.onlineUserIds from scratch with each online user's uid, in
            // response order.
            data.forEach {
                ids.add(it.uid)
            }

            AudioRoomManager.onlineUserIds = ids
        }
    }


    internal fun loadHatAddress() {
        launchCommon {
            val data = getRepo2(RoomReposity::class.java)
                .getHatAddressList()!!

            // The !! above means a null response throws before HatUtils is touched, so the old
            // addresses stay.
            HatUtils.setAddresses(data.data)
        }
    }


    fun applyMic() {
        launchCommon({
            // rooms of type 2 apply for the mic through their own request
            val roomType = AudioRoomManager.roomSession?.roomType == 2
            if (roomType) {
                getRepo2(RoomReposity::class.java).executeRoomAction(AudioRoomManager.roomSession?.roomId!!)
            } else {
                getRepo2(RoomReposity::class.java).requestRoomAction(
                    UserInfoManager.getUid(),
                    AudioRoomManager.roomSession?.roomId!!
                )
            }
            // The toast comes after the request call, so it is skipped whenever that call throws.
            toast("申请成功")
        })
    }


    fun chatReport() {
        launchCommon({
            // Sends checkRoomState for the current room. clearChat calls this before it
            // broadcasts.
            getRepo2(RoomReposity::class.java).checkRoomState(AudioRoomManager.roomSession?.roomId!!)
        })
    }


    fun clearChat() {
        // Any role except visitor may clear. The checkRoomState request is launched, and the
        // CLEAR_CHAT message is sent without waiting for it. If userInfo is null, the nickname
        // part of the text becomes "null" through string concatenation.
        if (AudioRoomManager.roleType != RoleType.type_room_visitor) {
            chatReport()
            ImSender.send2GroupMessage(
                AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.buildMsgJson(
                    MsgType.CLEAR_CHAT,
                    AudioRoomManager.roomSession?.roomId!!,
                    UserInfoManager.userInfo?.nickname + "清理了公屏聊天",
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                ),
                null
            )
        } else {
            toast("您没有该权限哦")
        }
    }


    fun sendText(content: String) {
        launchCommon({
            textStatusLiveData.value =
                getRepo2(RoomReposity::class.java).setTextStatus(
                    UserInfoManager.getUid(),
                    AudioRoomManager.roomSession?.roomId!!
                ).data
        })
    }


    fun setWheatDownTime(str: String) {
        launchCommon({
            // meUid.toString() turns a null session or uid into the text "null", while a missing
            // room id becomes an empty string.
            getRepo2(RoomReposity::class.java).getConfigMap(
                AudioRoomManager.roomSession?.meUid.toString(),
                str,
                AudioRoomManager.roomSession?.roomId ?: ""
            )
            toast("倒计时开始")
        })
    }


    fun uploadText(content: String) {
        launchCommon({
            val bean = getRepo2(RoomReposity::class.java).updateAppear(
                AudioRoomManager.roomSession?.roomId!!, content
            )
            // The returned text is shown only when the server sets isShow_toast.
            if (bean.isShow_toast) {
                toast(bean.text)
            }
        })
    }


    fun enterPunishment() {
        launchCommon({
            // PK and punishment requests (this one, endPk, endPunishment, addPkTime, syncTime) are
            // keyed by the session's hostUid, not by the room id.
            getRepo2(RoomReposity::class.java).getPkPunishment(AudioRoomManager.roomSession!!.hostUid)
        })
    }


    fun followChat() {
        launchCommon({
            followChatLiveData.value = getRepo2(RoomReposity::class.java).follow(
                UserInfoManager.getUid(),
                AudioRoomManager.roomSession!!.roomId
            ).data
        })
    }


    fun getEnterRoom() {
        launchCommon({
            enterRoomLiveData.value = getRepo2(RoomReposity::class.java).enterRoom(
                AudioRoomManager.roomSession!!.roomId
            ).data
        })
    }


    fun loadRadioHourInfo() {
        launchCommon {
            radioHourInfoLiveData.value =
                getRepo(RoomReposity::class.java).getRadioHourInfo(AudioRoomManager.roomSession!!.roomId)
        }
    }


    //停留时间上报
    fun loadStayReport() {
        launchCommon {
            appearLiveData.value =
                getRepo(RoomReposity::class.java).getAppearInfo(AudioRoomManager.roomSession!!.roomId)
        }
    }


    //关闭超级房间
    fun closeSuperRoom() {
        launchCommon {
            getRepo(RoomReposity::class.java).closeRoom(AudioRoomManager.roomSession!!.roomId)
        }
    }


    //语音房 麦位更新
    fun updateMicCountDown() {
        launchCommon {
            micCountDownLiveData.value = getRepo(RoomReposity::class.java).getPitHouseDetail(
                UserInfoManager.instance.uid,
                AudioRoomManager.roomSession!!.roomId
            ).data.mic_list
        }
    }


    //语音房 我的信息更新
    fun updateMyInfo() {
        launchCommon {
            getRepo(RoomReposity::class.java).getRoomUserInfo(
                AudioRoomManager.roomSession!!.roomId,
                AudioRoomManager.roomSession!!.roomId
            ).data.run {
                // The result is written into the cached RoomListManager entry at currentPos as
                // well as the LiveData. currentPos must therefore be a valid index into roomList.
                RoomListManager.roomList[RoomListManager.currentPos].ownInfo = this
                consumerInfoLiveData.value = this
            }
        }
    }


    //刷新房间信息
    fun updateRoomInfo() {
        launchCommon {
            // Set before the request. afterRoomSessionChange passes this flag into
            // joinRoomSession.
            AudioRoomManager.reJoin = true
            // The two requests run one after the other. The joinChat result is stored on the
            // cached room and the whole entry is posted, then the pit detail is split into mic
            // list and host.
            getRepo(RoomReposity::class.java).joinChat(AudioRoomManager.roomSession!!.roomId).data.run {
                RoomListManager.roomList[RoomListManager.currentPos].joinChatBean = this
                joinInChatLiveData.value =
                    RoomListManager.roomList[RoomListManager.currentPos]
            }

            getRepo(RoomReposity::class.java).getPitHouseDetail(
                UserInfoManager.uid,
                AudioRoomManager.roomSession?.roomId ?: ""
            ).data.run {
                pitInfoLiveData.value = mic_list
                houseOwnerInfoLiveData.value = host
            }
        }
    }

    private var enabled = false

    private var pending = false


    //申请列表拉取，房间类型为2时取申请列表，否则取房间成员
    fun loadApplyList() {
        launchCommon {
            applyListLiveData.value = if (AudioRoomManager.roomSession?.roomType == 2) {
                getRepo(RoomReposity::class.java).getApplyList(AudioRoomManager.roomSession?.roomId!!)!!.list
            } else {
                getRepo(RoomReposity::class.java).getRoomUserPage(AudioRoomManager.roomSession?.roomId!!)!!.data
            }
        }
    }


    /**
     *  @des  单个用户的信息
     */
    fun getRoomSingleInfo(userId: String) {

        launchCommon({

            // filterNotNull drops null emissions, and each remaining item goes to
            // SingleInfoCollector, which is given this view-model.
            getRepo(RoomReposity::class.java)
                .getSingleInfo(AudioRoomManager.roomSession?.roomId!!, userId).filterNotNull()
                .collect(SingleInfoCollector(this@RoomVm))

        })


    }


    /**
     *  @des    用户信息
     */
    fun getRoomUserInfo(uid: String) {
        launchCommon({
            uinfoModelLiveData.value =
                getRepo(RoomReposity::class.java)
                    .getUinfo(uid, UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId)!!
                    .data
        })
    }


    /**
     *  @des   管理员关闭直播间
     */
    fun closeLiveForManager() {
        launchCommon({
            // The flag is set before the request, so it stays true even when the finish fetch
            // fails, until onCloseLiveForManagerError resets it.
            AudioRoomManager.isSelfCloseLive = true
            getRepo(RoomReposity::class.java)
                .getLiveFinishInfo(AudioRoomManager.roomSession?.roomId!!)!!.apply {
                    // Reads the host icon from joinInChatLiveData, so updateRoomInfo must have
                    // posted a value first, or this !! throws.
                    icon = joinInChatLiveData.value!!.joinChatBean.host_info.icon
                    liveFinishLiveData.value = this
                }
        }, { onCloseLiveForManagerError(it) })

    }


    /**
     *@des   主动结束pk
     */
    fun endPk() {

        launchCommon({
            getRepo(RoomReposity::class.java)
                .endPk(AudioRoomManager.roomSession!!.hostUid)
        })

    }


    /**
     *@des   结束惩罚
     */
    fun endPunishment() {

        launchCommon({

            getRepo(RoomReposity::class.java)
                .cancelPk(AudioRoomManager.roomSession!!.hostUid)

        })

    }


    /**
     *  @des   拉黑解除
     */
    fun blackRemove(ouid: String) {

        launchCommon({
            getRepo(RoomReposity::class.java)
                .updateRoomSetting(
                    UserInfoManager.uid,
                    ouid,
                    AudioRoomManager.roomSession?.roomId!!,
                    "cancel"
                )
            toast("已解除拉黑")
        })


    }


    /**
     *  @des    分流切换
     */
    fun diversionSwitch(type: Int) {
        launchCommon({
            diversionSwitchLiveData.value = getRepo(RoomReposity::class.java)
                .getDiversionSwitch(type)!!.data
        })
    }


    /**
     * 开关公屏聊天，type 为 1 时关闭，否则开启，并向群组发送对应消息
     */
    fun closeChat(type: Int) {
        launchCommon({
            // The role check runs inside the coroutine and returns with return@launchCommon, so a
            // visitor triggers no request and no message.
            if (AudioRoomManager.roleType == RoleType.type_room_visitor) {
                toast("您没有该权限哦")
                return@launchCommon
            }
            // The type is sent as its decimal string. The close branch passes an extra empty
            // UserInfo to buildMsgJson, while the open branch does not.
            getRepo(RoomReposity::class.java).updateChatStatus(
                UserInfoManager.getUid(),
                AudioRoomManager.roomSession?.roomId!!,
                type.toString()
            )
            if (type == 1) {
                ImSender.send2GroupMessage(
                    AudioRoomManager.roomSession?.imGroupId!!,
                    MsgUtils.buildMsgJson(
                        MsgType.CLOSE_CHAT,
                        AudioRoomManager.roomSession?.roomId!!,
                        UserInfoManager.userInfo?.nickname + "关闭了公屏聊天",
                        (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                        UserInfo()
                    ),
                    null
                )
            } else {
                ImSender.send2GroupMessage(
                    AudioRoomManager.roomSession?.imGroupId!!,
                    MsgUtils.buildMsgJson(
                        MsgType.OPEN_CHAT,
                        AudioRoomManager.roomSession?.roomId!!,
                        UserInfoManager.userInfo?.nickname + "开启了公屏聊天",
                        (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                    ),
                    null
                )
            }
        })
    }


    // 给指定用户上麦
    fun micCtrl4Host(userInfo: UserInfo){
        launchCommon({
            // Calls the two-argument micCtrl4Host with this view-model, not this one-argument
            // member, so it does not recurse.
            micCtrl4Host(this@RoomVm, userInfo)
        })

    }

    fun pushUser(pushUserBean: PushUserBean) {
        pushUserLiveData.value = pushUserBean
    }


    /**
     * 开始PK
     */
    fun startPk(timeOption: String, punishment: String) {
        launchCommon({
            // Creates the PK for the host with the chosen time option and punishment.
            val pkInfo = getRepo(RoomReposity::class.java).createPk(
                AudioRoomManager.roomSession!!.hostUid,
                timeOption,
                punishment
            ).data
        })
    }



    /**
     * 更新麦位状态，roomType 为 2 时走单独接口
     */
    fun lockMic(position: Int, userInfo: UserInfo, type: Int){
        launchCommon({
            if (AudioRoomManager.roomSession?.roomType != 2) {
                // Rooms not of type 2 send the caller's uid with the type and position as strings.
                // Type-2 rooms omit the uid.
                val info = getRepo(RoomReposity::class.java).fetchMicStatus(UserInfoManager.getUid(),
                        AudioRoomManager.roomSession?.roomId!!,
                        type.toString(),
                        position.toString()).data
            } else {

                val info = getRepo(RoomReposity::class.java).lockMic(AudioRoomManager.roomSession?.roomId!!,
                    type.toString(), position.toString())

            }

        })
        }


    /**
     * 禁麦操作，完成后更新用户的麦位状态
     */
    fun banMic(type: Int, userInfo: UserInfo){
        launchCommon({
            val info = if (AudioRoomManager.roomSession?.roomType != 2) {
                val bean = getRepo(RoomReposity::class.java).fetchMicStatusDetail(UserInfoManager.getUid(),
                    AudioRoomManager.roomSession?.roomId!!, userInfo.uid, type.toString()).data
                bean
            } else {

                val info = getRepo(RoomReposity::class.java).fetchMicState(AudioRoomManager.roomSession?.roomId!!,
                    userInfo.uid, type.toString())
                info
            }
            // The caller's UserInfo is changed in place. Its status takes the type returned by the
            // server and its type takes the requested type, before finishHttpLiveData signals
            // completion.
            userInfo.status = info.type
            userInfo.type = type
            finishHttpLiveData.value = ""
        })
    }




    /**
     * 同步时间接口
     */
    fun syncTime(lifeCircleCallBack: LifeCircleCallBack<PkSyncTimeBean>) {
        launchCommon({
            // This code calls the callback only after a successful request.
            val bean = getRepo(RoomReposity::class.java).getPkSyncTime(AudioRoomManager.roomSession!!.hostUid)!!.data
            lifeCircleCallBack.onSuccess(bean)
        })
    }



    fun clearMike(type: Int) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            val uid = UserInfoManager.getUid()
            val roomId = AudioRoomManager.roomSession?.roomId!!
            // The type goes to updateRoomNotice as a string. The CLEAR_MIKE broadcast then carries
            // a blank UserInfo whose only field set is that type.
            reposity.updateRoomNotice(uid, roomId, "$type")
            toast("清除成功")
            val userInfo = UserInfo()
            userInfo.type = type
            ImSender.send2GroupMessage(
                AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.buildMsgJson(
                    MsgType.CLEAR_MIKE, AudioRoomManager.roomSession?.roomId!!, "",
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo, userInfo
                ), null
            )
        }
    }


    fun kickOut(ouid: String) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            // Kicks by sending the room id, the target and the caller's uid, then posts the
            // completion signal.
            reposity.sendRoomMessage(
                AudioRoomManager.roomSession!!.roomId,
                ouid,
                UserInfoManager.getUid()
            )
            toast("踢出成功")
            finishHttpLiveData.value = ""
        }
    }


    fun controlMic(context: Context, micIndex: Int, isDown: Boolean, isSilent: Boolean = false
    ) {
        launchCommon {
            val uid = UserInfoManager.userInfo?.uid
            val reposity = getRepo2(RoomReposity::class.java)
            // The own info's status is copied from the upMic result before the mic position
            // changes.
            val changeMicStatus = reposity.upMic(
                UserInfoManager.getUid(),
                AudioRoomManager.roomSession?.roomId!!, "$micIndex"
            )
            val micStatusBean = changeMicStatus.data
            (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.status =
                micStatusBean.status
            // When isDown is true, the position changes only for a result type of 0. Otherwise
            // type 0 moves to way and any other type resets the position to 0. Example: isDown
            // false with type 1 calls setMicPosition(0).
            if (isDown) {
                if (micStatusBean.type == 0) {
                    AudioRoomManager.setMicPosition(micStatusBean.way)
                }
            } else {
                if (micStatusBean.type == 0) {
                    AudioRoomManager.setMicPosition(micStatusBean.way)
                } else {
                Log.e("123", "下麦77777777777777777777")
                AudioRoomManager.setMicPosition(0)
                }
            }

        }
    }


    fun blackAdd(ouid: String) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            // Uses the same updateRoomSetting request as blackRemove, with "add" in place of
            // "cancel".
            val roomSetting = reposity.updateRoomSetting(
                UserInfoManager.getUid(), ouid, AudioRoomManager.roomSession?.roomId!!
                , "add"
            ).data
            toast("已拉黑")
            finishHttpLiveData.value = ""
        }
    }


    private fun getMsgHistoryList(isRefresh: Boolean) {
        var lastItem: ActionMsgBean? = null
        launchCommon {
            // With no session, nothing is launched and job keeps its previous value.
            AudioRoomManager.roomSession?.let {
                // Launched as a child coroutine and kept in job, so a session change, clear or
                // onCloseRoom can cancel it.
                job = launch {
                    if (!isRefresh) {
                        val value = msgHistoryLiveData.value
                        if (null != value && value.size > 0) {
                            lastItem = value[0]
                        }
                    }
                    try {
                        val reposity = getRepo2(RoomReposity::class.java)
                        val msgHistory = reposity.getMsgHistory(it.roomId)!!
                        val msgHistoryData = msgHistory.data
                        msgHistoryData?.let { msgList ->
                            if (msgList.size > 0) {
                                // Every history item is converted through convertToActionMsg,
                                // keeping server order, and the list replaces the LiveData value.
                                // A null or empty list leaves the previous history in place.
                                val list = msgList.map { msgHistoryItem ->
                                    convertToActionMsg(msgHistoryItem)
                                }.toCollection(ArrayList())

                                msgHistoryLiveData.value = list
                            }
                        }

                        // Set only after a load that did not throw. It also makes onCloseRoom
                        // return at once until the next session change.
                        firstLoad = true

                    } catch (e: Exception) {
                        // Exceptions are printed and swallowed here, so the outer launchCommon
                        // never sees them and firstLoad stays unchanged.
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    fun chatReport(id: String, reportObject: String, type: String) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            // This overload files a report through submitRoomApplication. The no-argument
            // chatReport sends checkRoomState instead.
            reposity.submitRoomApplication(
                UserInfoManager.getUid(), id, reportObject, type
            )
            toast("举报成功")
        }
    }


    internal fun convertToActionMsg(msgHistoryItem: MsgHistoryBean): ActionMsgBean {
        val bean = MsgBean()
        // The sender is rebuilt from the history row, with effects forced to 0.
        val fromUserInfo = UserInfo().apply {
            nickname = msgHistoryItem.nickname
            uid = msgHistoryItem.user_id
            effects = 0
            avatar = msgHistoryItem.face
            user_role=msgHistoryItem.user_role
            is_guard = msgHistoryItem.is_guard
            first_sign = msgHistoryItem.first_sign
            good_number = msgHistoryItem.good_number
            good_number_state = msgHistoryItem.good_number_state
            mystery = msgHistoryItem.mystery

        }
        // Every history entry becomes a TEXT_MSG, whatever kind of message it came from.
        bean.userAction = MsgType.TEXT_MSG.value
        bean.msg = Msg().apply {
            content = msgHistoryItem.content
            roomId= msgHistoryItem.room_id.toString()
            this.fromUserInfo=fromUserInfo
        }
        return bean

    }


    fun applyMicOpt(index: Int, userInfo: UserInfo,lifeCircleCallBack:LifeCircleCallBack<MicStatusBean>) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            // The room id, mic index and applicant uid are all passed as strings. Only a
            // successful result reaches the callback.
            val fetchMicStatusByIndex = reposity.handleMicApply(
                AudioRoomManager.roomSession?.roomId!!,
                "$index",
                "${userInfo.uid}"
            )
            lifeCircleCallBack.onSuccess(fetchMicStatusByIndex.data)
        }
    }



    /**
     * 房主禁麦/禁言
     */
    fun banUserForHost(userInfo: UserInfo, flag: Int) {
        launchCommon({
            // Makes the same authMic request as banUserById, but shows no toast and posts no
            // completion signal.
            getRepo2(RoomReposity::class.java)
                .authMic(
                    AudioRoomManager.roomSession!!.roomId,
                    userInfo.uid.toString(),
                    flag.toString(),
                    UserInfoManager.uid
                )
        })
    }


    /**
     * 禁麦或禁言，flag 0:禁麦 其他:禁言
     */
    fun banUserById(ouid: String, flag: Int) {
        launchCommon({
            getRepo2(RoomReposity::class.java)
                .authMic(AudioRoomManager.roomSession!!.roomId, ouid, flag.toString(), UserInfoManager.uid)
            // Flag 0 picks the mic-ban message; any other value picks the mute message.
            val message = if (flag == 0) {
                "禁麦成功"
            } else {
                "禁言成功"
            }
            toast(message)
            finishHttpLiveData.value = ""
        })
    }


    /**
     * 踢出用户
     */
    fun kickOutUser(userInfo: UserInfo) {
        // Makes the same request as kickOut, but reads the target from a UserInfo and posts
        // nothing to finishHttpLiveData.
        launchCommon({
            getRepo2(RoomReposity::class.java)
                .sendRoomMessage(AudioRoomManager.roomSession!!.roomId, userInfo.uid.toString(), UserInfoManager.uid)
            toast("踢出成功")
        })
    }


    fun followUser(type: String, followuid: String) {
        launchCommon({
            // The last argument to submitRoomFeedback is always empty here.
            followLiveData.value = getRepo2(RoomReposity::class.java)
                .submitRoomFeedback(UserInfoManager.uid, type, followuid, "").data
        })


    }


    fun reconnection(lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        launchCommon({
            getRepo2(RoomReposity::class.java).getReconnectionInfo(AudioRoomManager.roomSession!!.roomId)!!.also {
                // Type 1 from the server means it rejoins with the returned password before
                // refreshing.
                if (it.type == 1) {
                    Log.e("joinChat", "2222222222222222222")
                    getRepo2(RoomReposity::class.java).joinChatRoom(AudioRoomManager.roomSession?.roomId ?: "", it.password, AudioRoomManager.roomSession!!.roomId)
                }
            }
            //查看一下是否需要更新
            updateRoomInfo()
            // updateRoomInfo and updateMyInfo each launch their own coroutine, so onSuccess runs
            // without waiting for those refreshes. The other two lambdas pass errors and failures
            // to the callback through onReconnectionError and onReconnectionFailure.
            updateMyInfo()
            lifeCircleCallBack.onSuccess(BaseBean())
        }, { onReconnectionError(lifeCircleCallBack, it) }, { onReconnectionFailure(lifeCircleCallBack, it) })
    }


    private fun sendRefreshMike(mikeBean: MikeBean) {
        // Builds the REFRESH_MIKE payload directly with JsonUtil rather than
        // MsgUtils.buildMsgJson, putting the room id in chatId and the mike bean in msg.
        ImSender.send2GroupMessage(AudioRoomManager.roomSession?.imGroupId!!, JsonUtil.toJson(MikeMsg().also {
            it.userAction = MsgType.REFRESH_MIKE.value
            it.msg = Msg().also { msg ->
                msg.chatId = AudioRoomManager.roomSession?.roomId!!
                msg.mikeBean = mikeBean
            }
        }), null)
    }


    fun addPkTime() {
        launchCommon({
            getRepo2(RoomReposity::class.java).getPkOverTime(AudioRoomManager.roomSession!!.hostUid)
        })
    }


    /**
     * These engine callbacks take no action in this class.
     */
    override fun onUserJoined(uid: String) {

    }


    override fun onUserOffline(uid: String) {

    }


    override fun onConnectionLost() {

    }


    override fun onClientRoleChanged(newRole: Int) {

    }


    override fun onLeaveChannel() {

    }


    fun onStatusChanged(oldStatus: Int, newStatus: Int) {

    }


    fun loadPkConfig() {
        launchCommon {
            pkConfigLiveData.value =
                    AudioRoomManager.roomSession?.hostUid?.let {
                        getRepo2(RoomReposity::class.java).getPkConfig(it)!!.data
                    }
        }
    }

    fun loadPkTeamInfo() {
        launchCommon {
            // As with loadPkConfig, a missing hostUid posts null and sends no request.
            pkTeamInfoLiveData.value =
                    AudioRoomManager.roomSession?.hostUid?.let {
                        getRepo2(RoomReposity::class.java).getPkInfo(it)!!.data
                    }
        }
    }

    fun loadRedPacketBaseData() {
        launchCommon {
            redPacketBaseLiveData.value =
                    getRepo2(RoomReposity::class.java).getRedPacketInfo(AudioRoomManager.roomSession!!.roomId)
        }
    }

    fun loadRoomBanner() {
        launchCommon {
            // The safe call ?.data posts null when the awaited result is null.
            bannerLiveData.value = asyncErrorNull { anniversaryBanner(this@RoomVm) }.await()?.data
        }
    }

    fun loadUserList() {
        launchCommon {
            roomUsersLiveData.value =
                    getRepo2(RoomReposity::class.java).getRoomUserList(UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId)!!.data
        }
    }

    fun loadMikeHeart() {
        launchCommon {
            heartBeatLiveData.value =
                    getRepo2(RoomReposity::class.java).heartBeat(AudioRoomManager.roomSession?.roomId!!).data
        }
    }

    fun openMic() {
        // The cast requires the current session to be a ChatRoomInfo.
        val roomInfo = AudioRoomManager.roomSession as ChatRoomInfo

        // status 2: the host has banned this user from the mic
        if (roomInfo.ownInfo.status == 2) {
            toast("您已被房主禁麦")
            return
        }

        launchCommon {
            // This toggles the user's own mic. Status 0 sends "1" and sets user status 1; any
            // other allowed status sends "0" and sets 0. Example: status 1 gives leaveRoomMic(...,
            // "0") and setUserStatus(0).
            getRepo2(RoomReposity::class.java).leaveRoomMic(UserInfoManager.uid, AudioRoomManager.roomSession?.roomId!!,
                    if (roomInfo.ownInfo.status == 0) "1" else "0")
            AudioRoomManager.setUserStatus(if (roomInfo.ownInfo.status == 0) 1 else 0)

            // The MIC_CTRL broadcast carries ownInfo as it stands after setUserStatus.
            ImSender.send2GroupMessage(AudioRoomManager.roomSession?.imGroupId!!, MsgUtils.buildMsgJson(MsgType.MIC_CTRL,
                    AudioRoomManager.roomSession?.roomId!!, "", roomInfo.ownInfo), null)
        }
    }

    /**
     * 加载坑位麦信息
     */
    fun loadPitMikeInfo() {
        launchCommon {
            // The !! turns a null response into an exception before updatePicsMikeLiveData is
            // touched.
            val data = getRepo2(RoomReposity::class.java).getPitMike(AudioRoomManager.roomSession!!.roomId)!!.data

            updatePicsMikeLiveData.value = data
        }
    }
}
