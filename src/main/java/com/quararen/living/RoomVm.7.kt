package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.PkSyncTimeBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.AppearBean
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.galmeto.base.bean.PushUserBean
import kotlinx.coroutines.Job

class RoomVm : AbsRoomVm() {
    private var chatOpen = false
    private var job: Job? = null

    val appearLiveData: MutableLiveData<AppearBean> by lazy { MutableLiveData<AppearBean>() }

    /**
     * 开关公屏聊天，type 为 1 时关闭，否则开启，并向群组发送对应消息
     */
    fun closeChat(type: Int) {
        launchCommon(requestBlock = {
            if (AudioRoomManager.roleType == RoleType.type_room_visitor) {
                toast("您没有该权限哦")
                return@launchCommon
            }
            getRepo(RoomReposity::class.java).updateChatStatus(
                UserInfoManager.getUid(),
                AudioRoomManager.roomSession?.roomId!!,
                type.toString()
            )
            if (type == 1) {
                // The server update above runs first, so if it throws, no group message is sent.
                // Type 1 sends CLOSE_CHAT with an extra empty UserInfo; any other value sends
                // OPEN_CHAT. A null user info makes the text start with "null".
                ImSender.sendGroupMessage(
                    AudioRoomManager.roomSession?.imGroupId!!,
                    MsgUtils.buildMsg(
                        MsgType.CLOSE_CHAT,
                        AudioRoomManager.roomSession?.roomId!!,
                        UserInfoManager.userInfo?.nickname + "关闭了公屏聊天",
                        (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo,
                        UserInfo()
                    ),
                    null
                )
            } else {
                ImSender.sendGroupMessage(
                    AudioRoomManager.roomSession?.imGroupId!!,
                    MsgUtils.buildMsg(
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
        launchCommon(requestBlock = {
        })

    }
    fun pushUser(pushUserBean: PushUserBean) {
        // LiveData.value must be set on the main thread.
        pushUserLiveData.value = pushUserBean
    }

    /**
     * 开始PK
     */
    fun startPk(timeOption: String, punishment: String) {
        launchCommon(requestBlock = {
            val pkInfo = getRepo(RoomReposity::class.java).fetchPkInfoByStatus(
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
        launchCommon(requestBlock = {
            if (AudioRoomManager.roomSession?.roomType != 2) {
                val info = getRepo(RoomReposity::class.java).fetchMicStatus(UserInfoManager.getUid(),
                        AudioRoomManager.roomSession?.roomId!!,
                        type.toString(),
                        position.toString()).data
            } else {

                val info = getRepo(RoomReposity::class.java).updateRoomMic(AudioRoomManager.roomSession?.roomId!!,
                    type.toString(), position.toString())

            }

        })
        }

    /**
     * 禁麦操作，完成后更新用户的麦位状态
     */
    fun banMic(type: Int, userInfo: UserInfo){
        launchCommon(requestBlock = {
            val info = if (AudioRoomManager.roomSession?.roomType != 2) {
                val bean = getRepo(RoomReposity::class.java).fetchMicStatusDetail(UserInfoManager.getUid(),
                    AudioRoomManager.roomSession?.roomId!!, userInfo.uid, type.toString()).data
                bean
            } else {

                val info = getRepo(RoomReposity::class.java).fetchMicState(AudioRoomManager.roomSession?.roomId!!,
                    userInfo.uid, type.toString())
                info
            }
            userInfo.status = info.type
            userInfo.type = type
            finishHttpLiveData.value = ""
        })
    }



    /**
     * 同步时间接口
     */
    fun syncTime(lifeCircleCallBack: LifeCircleCallBack<PkSyncTimeBean>) {
        // onSuccess runs only after the fetch returns. hostUid!! throws when there is no room
        // session.
        launchCommon(requestBlock = {
            val bean = getRepo(RoomReposity::class.java).fetchPkSyncTime(AudioRoomManager.roomSession!!.hostUid).data
            lifeCircleCallBack.onSuccess(bean)
        })
    }

}
