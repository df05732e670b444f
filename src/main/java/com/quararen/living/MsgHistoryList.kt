/*
 * Builds the chat list shown on entering a room, in this order: fetched history messages, then the
 * room notice, then a join message for the current user. The join message is skipped for super
 * managers (super_manager == 1). Otherwise it is also pushed alone to vm.joinMsgLiveData, except
 * on a rejoin. The finished list is assigned once to vm.msgHistoryLiveData; assigning .value must
 * happen on the main thread.
 */
package com.quararen.living

import android.text.TextUtils
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.ext.getRepo2
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.quararen.im.been.ActionMsgBean

internal suspend fun loadMsgHistoryList(
    roomSession: RoomSession,
    vm: RoomVm,
    withoutMessage: Boolean
) {
    var followMsgStr: ActionMsgBean? = null
    val msgBeans = ArrayList<ActionMsgBean>()

    if ((roomSession as ChatRoomInfo).ownInfo.super_manager != 1) {
        val followUser = AudioRoomManager.followUser
        // The text names the inviter and the followed user when followUser has a userId. If it has
        // none, the noble-name entrance text is used when the user has a noble_name, and the plain
        // join text otherwise.
        val str = if (followUser.userId.length > 0)
            "通过${followUser.inviter.name}跟着用户${followUser.nickname}找到了房间~"
        else {
            if (TextUtils.isEmpty(UserInfoManager.userInfo?.noble_name))
                "加入了房间"
            else {
                "${UserInfoManager.userInfo?.noble_name}闪亮登场"
            }
        }

        followMsgStr = MsgUtils.buildMsgBean(
            MsgType.JOIN_CHAT,
            roomSession.roomId,
            str,
            roomSession.ownInfo,
            UserInfo()
        )

        if (!AudioRoomManager.isReJoin) {
            vm.joinMsgLiveData.value = followMsgStr
        }
    }

    // The !! throws if the repository returns null. Each history item is converted by
    // vm.convertToActionMsg so it shares one type with the local messages.
    val fetchMsgHistoryBeans =
        (vm.getRepo2(RoomReposity::class.java)).getMsgHistory(roomSession.roomId)!!.data
    for (fetchMsgHistoryBean in fetchMsgHistoryBeans) {
        msgBeans.add(vm.convertToActionMsg(fetchMsgHistoryBean))
    }

    if (roomSession.joinChatBean.host_info.note.length > 0) {
        val msgBean = MsgBean()
        msgBean.userAction = MsgType.NOTICE.value
        val msg = Msg()
        msg.roomId = roomSession.roomId

        // A note_type of 1 shows system_note instead of note, yet the entry is added only when
        // note itself is non-empty.
        msg.content =
            if (roomSession.joinChatBean.host_info.note_type == 1)
                roomSession.joinChatBean.host_info.system_note
            else
                roomSession.joinChatBean.host_info.note

        msgBean.msg = msg
        msgBeans.add(msgBean)
    }

    if (!withoutMessage) {
        // The condition matches the one that built followMsgStr above, so the join message lands
        // last, after history and notice.
        if (roomSession.ownInfo == null || roomSession.ownInfo.super_manager != 1) {
            msgBeans.add(followMsgStr!!)
        }
    }

    vm.msgHistoryLiveData.value = msgBeans
}
