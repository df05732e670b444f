/*
 * Backs a minimized audio room: it polls a heartbeat, closes the current room, and reacts to IM
 * group actions. Repository calls run inside launchCommon or launchOther blocks, and their results
 * go out through the two LiveData fields. The IM handlers registered in monitorImAction change the
 * shared AudioRoomManager session, which the code casts to ChatRoomInfo to reach ownInfo.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.audiolive.AbsChannelVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.HeartBeatBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.ext.launchOther
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.quararen.im.been.ActionMsgBean

class MiniRoomVm(application: Application, bundle: Bundle?) :
    AbsChannelVm(application, bundle) {

    /**
     * Receives the triggering message when a non-host sees DELETE_GROUP, or when an accepted
     * INVITE_TO_MIC gets upMic result type 0.
     */
    val msgBeanLiveData: MutableLiveData<ActionMsgBean> by lazy { MutableLiveData<ActionMsgBean>() }

    /**
     * 监听心跳
     */
    val heartBeatLiveData: MutableLiveData<HeartBeatBean> by lazy { MutableLiveData<HeartBeatBean>() }

    fun mikeHeart() {
        launchCommon({
            // roomId is forced with !!, so calling this with no active session throws inside the
            // launched block.
            val model = getRepo2(RoomReposity::class.java).heartBeat(
                token_id = AudioRoomManager.roomSession?.roomId!!
            )
            heartBeatLiveData.value = model.data
        })
    }

    fun closeRoom() {
        // A null or empty roomId makes the whole method a no-op, so no request and no group
        // message is sent.
        if (!AudioRoomManager.roomSession?.roomId.isNullOrEmpty()) {
            launchOther({
                // Room type 2 is ended with finishLive; any other type is set to status "1", with
                // the current uid passed as both op and uid.
                if (AudioRoomManager.roomSession?.roomType == 2) {
                    getRepo2(RoomReposity::class.java).finishLive(AudioRoomManager.roomSession?.roomId!!)
                } else {
                    getRepo2(RoomReposity::class.java).updateRoomStatus(
                        op = UserInfoManager.instance.getUid(),
                        roomId = AudioRoomManager.roomSession?.roomId!!,
                        uid = UserInfoManager.instance.getUid(),
                        status = "1"
                    )
                }
            })
            // Sent outside the launched block, so it does not use the repository result.
            ImSender.instance.send2GroupMessage(
                AudioRoomManager.roomSession!!.imGroupId,
                MsgUtils.instance.buildMsgJson(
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
     * Join errors are ignored here.
     */
    override fun onJoinImGroupError(code: Int, msg: String?) {
    }

    /**
     * Every handler first checks status_min_window, so these actions apply only while the room is
     * minimized.
     */
    override fun monitorImAction() {
        channeMsgMonitor
            .addMonitor(MsgType.BAN_MIC.value) {
                if (AudioRoomManager.roomStatus == RoomStatus.status_min_window) {
                    // Matches against the session's meUid, then copies the new status into both
                    // ownInfo and the manager.
                    if (it.msg!!.toUserInfo != null && it.msg!!.toUserInfo!!.uid == AudioRoomManager.roomSession?.meUid) {
                        (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.status =
                            it.msg!!.toUserInfo!!.status
                        AudioRoomManager.setUserStatus(it.msg!!.toUserInfo!!.status)
                    }
                }
            }
            .addMonitor(MsgType.REMOVE_MIC.value) {//自己被房主抱下麦
                if (AudioRoomManager.roomStatus == RoomStatus.status_min_window) {
                    if (it.msg!!.toUserInfo != null && it.msg!!.toUserInfo!!.uid.toString() == UserInfoManager.instance.getUid()) {
                        // Resets the mic position to 0, then announces DOWN_FROM_MIC to the group
                        // with the user's nickname.
                        AudioRoomManager.setMicPosition(0)
                        Log.e("123", "下麦333333333333333333333")
                        ImSender.instance.send2GroupMessage(
                            AudioRoomManager.roomSession?.imGroupId!!,
                            MsgUtils.instance.buildMsgJson(
                                MsgType.DOWN_FROM_MIC,
                                AudioRoomManager.roomSession?.roomId!!,
                                "${UserInfoManager.instance.getUserInfo()?.nickname}下麦了",
                                (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo
                            ),
                            null
                        )
                    }
                }
            }
            .addMonitor(MsgType.INVITE_TO_MIC.value) {//别人邀我上麦
                if (AudioRoomManager.roomStatus == RoomStatus.status_min_window) {
                    // If toUserInfo is missing, the safe call turns the uid into the string "null"
                    // before it is compared.
                    if (it.msg!!.toUserInfo?.uid.toString() == UserInfoManager.instance.getUid()) {
                        // Passes -1 as the position, not silent, with notify on. If upMic reports
                        // type 0, the invite message is posted to msgBeanLiveData.
                        micCtrl(-1, false, true, it)
                    }
                }
            }
            .addMonitor(MsgType.DELETE_GROUP.value) {//房主关闭房间
                if (AudioRoomManager.roomStatus == RoomStatus.status_min_window) {
                    // Only the LiveData post depends on this check. closeRoom runs for hosts too,
                    // even with no session.
                    if (AudioRoomManager.roomSession != null && !AudioRoomManager.isRoomHost())
                        msgBeanLiveData.value = it
                    AudioRoomManager.closeRoom()
                }

            }
            .addMonitor(MsgType.KICK_OUT.value) {//被踢出房间
                if (AudioRoomManager.roomStatus == RoomStatus.status_min_window) {
                    if (it.msg!!.toUserInfo != null
                        && UserInfoManager.instance.getUid() == it.msg!!.toUserInfo!!.uid.toString()
                    ) {
                        // Closes the room only when the kick targets the current uid.
                        AudioRoomManager.closeRoom()
                        toast("您已被房主请出房间")
                    }
                }
            }
    }


    /**
     * Calls upMic and always copies result.status into ownInfo, even when silent. For example, if
     * a non-silent call gets type 0 and way 3, the mic position becomes 3, and bean is posted only
     * when notify is true.
     */
    private fun micCtrl(micPos: Int, silent: Boolean, notify: Boolean = false, bean: ActionMsgBean) {
        launchCommon({
            val model = getRepo2(RoomReposity::class.java).upMic(
                UserInfoManager.instance.getUid(),
                AudioRoomManager.roomSession?.roomId!!,
                micPos.toString()
            )
            val result = model.data
            (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.status = result.status
            if (!silent) {
                if (result.type == 0) {// = 0 成功（设置成功)
                    AudioRoomManager.setMicPosition(result.way)
                    if (notify) {
                        msgBeanLiveData.value = bean
                    }
                }
            }
        })
    }
}
