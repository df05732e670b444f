package com.quararen.living

import android.util.Log
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MikeBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgType
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.service.room.RoomReposity
import com.quararen.json.JsonUtil

class RoomVm : AbsRoomVm() {

    /**
     * 房主禁麦/禁言
     */
    fun banUserForHost(userInfo: UserInfo, flag: Int) {
        // Unlike banUserById, this neither shows a toast nor signals finishHttpLiveData.
        launchCommon({
            getRepo2(RoomReposity::class.java)
                .fetchMicStatusForSeat(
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
                .fetchMicStatusForSeat(AudioRoomManager.roomSession!!.roomId, ouid, flag.toString(), UserInfoManager.uid)
            // Flag 0 selects the mic-ban message and any other value the mute message. These lines
            // run only if the request returns without throwing.
            val message = if (flag == 0) {
                "禁麦成功"
            } else {
                "禁言成功"
            }
            toast(message)
            // The empty string carries no data; setting it just notifies observers that the ban
            // finished.
            finishHttpLiveData.value = ""
        })
    }

    /**
     * 踢出用户
     */
    fun kickOutUser(userInfo: UserInfo) {
        launchCommon({
            getRepo2(RoomReposity::class.java)
                .sendRoomMessage(AudioRoomManager.roomSession!!.roomId, userInfo.uid.toString(), UserInfoManager.uid)
            toast("踢出成功")
        })
    }

    fun followUser(type: String, followuid: String) {
        launchCommon({
            // The last argument is always empty, and only the response's data field is published.
            followLiveData.value = getRepo2(RoomReposity::class.java)
                .submitRoomFeedback(UserInfoManager.uid, type, followuid, "").data
        })


    }

    fun reconnection(lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        launchCommon({
            getRepo2(RoomReposity::class.java).fetchReconnection(AudioRoomManager.roomSession!!.roomId).also {
                // Type 1 rejoins the chat with the returned password before the refresh calls run;
                // any other type skips the rejoin, while room and own info are refreshed in both
                // cases.
                if (it.type == 1) {
                    Log.e("joinChat", "2222222222222222222")
                    getRepo2(RoomReposity::class.java).joinRoomChat(AudioRoomManager.roomSession?.roomId ?: "", it.password, AudioRoomManager.roomSession!!.roomId)
                }
            }
            //查看一下是否需要更新
            updateRoomInfo()
            updateMyInfo()
        }, lifeCircleCallBack.onError, lifeCircleCallBack.onFinish)
    }

    private fun sendRefreshMike(mikeBean: MikeBean) {
        // Both imGroupId and roomId must be set, or the non-null assertions throw before anything
        // is sent.
        ImSender.instance.send2GroupMessage(AudioRoomManager.roomSession?.imGroupId!!, JsonUtil.toJson(MikeMsg().also {
            it.userAction = MsgType.REFRESH_MIKE.value
            it.msg = Msg().also { msg ->
                msg.chatId = AudioRoomManager.roomSession?.roomId!!
                msg.mikeBean = mikeBean
            }
        }), null)
    }

    fun addPkTime() {
        launchCommon({
            getRepo2(RoomReposity::class.java).fetchPkOverTime(AudioRoomManager.roomSession!!.hostUid)
        })
    }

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

}
