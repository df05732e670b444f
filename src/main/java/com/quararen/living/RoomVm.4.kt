package com.quararen.living

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.asyncErrorNull
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity

fun RoomVm.loadPkConfig() {
    launchCommon {
        // With no session or no host uid, the LiveData is set to null rather than left unchanged.
        pkConfigLiveData.value =
                AudioRoomManager.roomSession?.hostUid?.let {
                    getRepo2(RoomReposity::class.java).getPkConfig(it)!!.data
                }
    }
}

fun RoomVm.loadPkTeamInfo() {
    launchCommon {
        pkTeamInfoLiveData.value =
                AudioRoomManager.roomSession?.hostUid?.let {
                    getRepo2(RoomReposity::class.java).getPkInfo(it)!!.data
                }
    }
}

fun RoomVm.loadRedPacketBaseData() {
    launchCommon {
        redPacketBaseLiveData.value =
                getRepo2(RoomReposity::class.java).getRedPacketInfo(AudioRoomManager.roomSession!!.roomId)
    }
}

fun RoomVm.loadRoomBanner() {
    launchCommon {
        // A null result also sets the banner to null.
        bannerLiveData.value = asyncErrorNull { anniversaryBanner(this@loadRoomBanner) }.await()?.data
    }
}

fun RoomVm.loadUserList() {
    launchCommon {
        roomUsersLiveData.value =
                getRepo2(RoomReposity::class.java).getRoomUserList(UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId)!!.data
    }
}

fun RoomVm.loadMikeHeart() {
    launchCommon {
        heartBeatLiveData.value =
                getRepo2(RoomReposity::class.java).heartBeat(AudioRoomManager.roomSession?.roomId!!).data
    }
}

fun RoomVm.openMic() {
    // The cast throws when there is no room session, so this must only run inside a room.
    val roomInfo = AudioRoomManager.roomSession as ChatRoomInfo

    // status 2: the host has banned this user from the mic
    if (roomInfo.ownInfo.status == 2) {
        toast("您已被房主禁麦")
        return
    }

    launchCommon {
        // Status 0 sends "1" and any other status sends "0". Status 2 never reaches here because
        // of the early return.
        getRepo2(RoomReposity::class.java).setMicState(AudioRoomManager.roomSession?.roomId!!, UserInfoManager.uid,
                if (roomInfo.ownInfo.status == 0) "1" else "0")
        // Same toggle as the request above: status 0 becomes 1 and any other status becomes 0. It
        // runs only after the server call returns without throwing.
        AudioRoomManager.setUserStatus(if (roomInfo.ownInfo.status == 0) 1 else 0)

        ImSender.send2GroupMessage(AudioRoomManager.roomSession?.imGroupId!!, MsgUtils.buildMsgJson(MsgType.MIC_CTRL,
                AudioRoomManager.roomSession?.roomId!!, "", roomInfo.ownInfo), null)
    }
}

/**
 * 加载坑位麦信息
 */
fun RoomVm.loadPitMikeInfo() {
    launchCommon {
        val data = getRepo2(RoomReposity::class.java).getPitMike(AudioRoomManager.roomSession!!.roomId)!!.data

        updatePicsMikeLiveData.value = data
    }
}
