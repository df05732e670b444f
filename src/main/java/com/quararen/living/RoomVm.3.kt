package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.AppearBean
import com.quararen.base.been.room.PkConfigInfo
import com.quararen.base.been.room.RadioHourInfoBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import kotlinx.coroutines.Job

/**
 * Each action reads the current room from AudioRoomManager.roomSession and runs its request inside
 * launchCommon.
 */
class RoomVm : AbsRoomVm() {

    private var job: Job? = null
    private var hasJoined = false
    /**
     * Each holder is wrapped in lazy, so its MutableLiveData is built only when value is first
     * read.
     */
    private val joinInChatLiveData = lazy { MutableLiveData<Boolean>() }
    private val houseOwnerInfoLiveData = lazy { MutableLiveData<UserInfo>() }
    private val consumerInfoLiveData = lazy { MutableLiveData<RoomUserInfo>() }
    private val pitInfoLiveData = lazy { MutableLiveData<List<RoomUserInfo>>() }
    private val roomListLiveData = lazy { MutableLiveData<List<ChatRoomInfo>>() }
    private val uidMapLiveData = lazy { MutableLiveData<Map<String, String>>() }
    private val applyListLiveData = lazy { MutableLiveData<List<RoomUserInfo>>() }
    private val msgHistoryLiveData = lazy { MutableLiveData<List<Any>>() }
    private val joinMsgLiveData = lazy { MutableLiveData<String>() }
    private val liveFinishLiveData = lazy { MutableLiveData<Boolean>() }
    private val radioHourInfoLiveData = lazy { MutableLiveData<RadioHourInfoBean>() }
    private val appearLiveData = lazy { MutableLiveData<AppearBean>() }
    private val roomUsersLiveData = lazy { MutableLiveData<List<RoomUserInfo>>() }
    private val pkConfigLiveData = lazy { MutableLiveData<PkConfigInfo>() }

    fun applyMic() {
        launchCommon({
            // rooms of type 2 apply for the mic through their own request
            val roomType = AudioRoomManager.roomSession?.roomType == 2
            if (roomType) {
                // Needs an active room session; the !! throws when roomSession is null before any
                // request is made.
                getRepo2(RoomReposity::class.java).executeRoomAction(AudioRoomManager.roomSession?.roomId!!)
            } else {
                getRepo2(RoomReposity::class.java).requestRoomAction(
                    UserInfoManager.getUid(),
                    AudioRoomManager.roomSession?.roomId!!
                )
            }
            // The toast appears only after the request returns without throwing.
            toast("申请成功")
        })
    }

    fun chatReport() {
        launchCommon({
            getRepo2(RoomReposity::class.java).fetchRoomStatus(AudioRoomManager.roomSession?.roomId!!)
        })
    }

    fun clearChat() {
        // Every role except the room visitor may clear the public chat. A visitor only gets a
        // toast.
        if (AudioRoomManager.roleType != RoleType.type_room_visitor) {
            // chatReport only launches its request, so the clear-chat group message goes out
            // without waiting for the status call to finish.
            chatReport()
            // The session must be a ChatRoomInfo here; the cast throws otherwise, and ownInfo is
            // attached as the sender's info.
            ImSender.instance.send2GroupMessage(
                AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.instance.buildMsgJson(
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
            sentStatusLiveData.value =
                getRepo2(RoomReposity::class.java).fetchTextStatus(
                    UserInfoManager.getUid(),
                    AudioRoomManager.roomSession?.roomId!!
                ).data
        })
    }

    fun setWheatDownTime(str: String) {
        launchCommon({
            getRepo2(RoomReposity::class.java).fetchRoomConfigMap(
                AudioRoomManager.roomSession?.meUid.toString(),
                str,
                AudioRoomManager.roomSession?.roomId ?: ""
            )
            // The countdown toast appears only after the config request completes.
            toast("倒计时开始")
        })
    }

    fun uploadText(content: String) {
        launchCommon({
            val bean = getRepo2(RoomReposity::class.java).fetchAppearForUser(
                AudioRoomManager.roomSession?.roomId!!, content
            )
            // The server decides whether the returned text is shown to the user.
            if (bean.isShow_toast) {
                toast(bean.text)
            }
        })
    }

    fun enterPunishment() {
        launchCommon({
            getRepo2(RoomReposity::class.java).fetchPkPunishment(AudioRoomManager.roomSession!!.hostUid)
        })
    }

    fun followChat() {
        launchCommon({
            followChatLiveData.value = getRepo2(RoomReposity::class.java).followRoomUser(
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
}
