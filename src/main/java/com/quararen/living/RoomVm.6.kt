package com.quararen.living

import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect

// This file shows part of the RoomVm class: the room single-user, user info, live-finish,
// PK, punishment, blacklist and diversion-switch actions.
// Members used here and declared elsewhere in the class:
//   fun getUinfoModelLiveData(): MutableLiveData<UinfoModel>
//   fun getDiversionSwitchLiveData(): MutableLiveData<DiversionSwitchModel>
//   fun getJoinInChatLiveData(): MutableLiveData<ChatRoomInfo>
//   fun getLiveFinishLiveData(): MutableLiveData<LiveFinishBean>

class RoomVm : AbsRoomVm() {

    private var job: Job? = null

    /**
     *  @des  单个用户的信息
     */
    fun getRoomSingleInfo(userId: String) {

        launchCommon({

            getRepo(RoomReposity::class.java)
                .fetchSingleUserInfo(AudioRoomManager.roomSession?.roomId!!, userId).collect {

                }

        })


    }

    /**
     *  @des    用户信息
     */
    fun getRoomUserInfo(uid: String) {
        launchCommon({
            getUinfoModelLiveData().value =
                getRepo(RoomReposity::class.java)
                    .fetchUserInfoModel(uid, UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId)
                    .data
        })
    }

    /**
     *  @des   管理员关闭直播间
     */
    fun closeLiveForManager() {
        launchCommon({
            // The flag is set before the request, so it stays true even when the finish fetch
            // fails; the empty launchError handler drops that failure.
            AudioRoomManager.selfCloseLive = true
            getRepo(RoomReposity::class.java)
                .fetchLiveFinishInfo(AudioRoomManager.roomSession?.roomId!!).apply {
                    // The host icon from the joined chat is copied onto the finish info before
                    // publishing, so observers receive it with the icon already filled in.
                    icon = getJoinInChatLiveData().value!!.joinChatBean.host_info.icon
                    getLiveFinishLiveData().value = this
                }
        }, launchError = {
        })

    }

    /**
     *@des   主动结束pk
     */
    fun endPk() {

        launchCommon({
            getRepo(RoomReposity::class.java)
                .fetchRoomInfoBase(AudioRoomManager.roomSession!!.hostUid)
        })

    }

    /**
     *@des   结束惩罚
     */
    fun endPunishment() {

        launchCommon({

            getRepo(RoomReposity::class.java)
                .fetchRoomBase(AudioRoomManager.roomSession!!.hostUid)

        })

    }

    /**
     *  @des   拉黑解除
     */
    fun blackRemove(ouid: String) {

        launchCommon({
            // Passing "cancel" for ouid in the current room lifts that user's block; a missing
            // room session makes the !! throw first.
            getRepo(RoomReposity::class.java)
                .updateRoomSetting(
                    UserInfoManager.uid,
                    ouid,
                    AudioRoomManager.roomSession?.roomId!!,
                    "cancel"
                )
            // This is reached only after updateRoomSetting returns without throwing.
            toast("已解除拉黑")
        })


    }

    /**
     *  @des    分流切换
     */
    fun diversionSwitch(type: Int) {
        launchCommon({
            getDiversionSwitchLiveData().value = getRepo(RoomReposity::class.java)
                .fetchDiversionSwitch(type).data
        })
    }

}
