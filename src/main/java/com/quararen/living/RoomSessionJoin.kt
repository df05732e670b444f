/*
 * Joins a room and copies the server's join data into the shared session object returned by
 * RoomListManager, then fills RoomVm LiveData. Each repository call suspends in turn, so later
 * steps can read joinChatBean fields set earlier. A first join and a rejoin use different join
 * requests. Only a first join fetches pit-house data and refreshes the join bean afterwards.
 */
package com.quararen.living

import android.util.Log
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.RoomListManager
import com.quararen.base.ext.getRepo2
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity
import com.quararen.living.pk.PkManager

internal suspend fun joinRoomSession(
    roomSession: RoomSession,
    isReJoin: Boolean,
    vm: RoomVm,
    onShowState: (Boolean) -> Unit
) {
    val room = RoomListManager.findRoom(roomSession)

    // A first join sends the password and uid through joinChatRoom. A rejoin calls joinChat with
    // the roomId only.
    room.joinChatBean =
        if (!isReJoin) {
            Log.e("joinChat", "1111111111111111111111")
            (vm.getRepo2(RoomReposity::class.java)).joinChatRoom(
                roomSession.roomId,
                roomSession.roomPwd,
                UserInfoManager.getUid()
            ).data
        } else {
            (vm.getRepo2(RoomReposity::class.java)).joinChat(roomSession.roomId).data
        }

    room.setBackdrop(room.joinChatBean.host_info.backdrop)
    room.setChannel_id(room.joinChatBean.host_info.channel_id)
    // The session takes the room's IM group, host, type and charm mode from the join info.
    room.imGroupId = room.roomId
    room.imGroupName = room.joinChatBean.host_info.name
    room.hostUid = room.joinChatBean.host_info.host_id
    room.roomType = room.joinChatBean.room_type
    room.charmType = room.joinChatBean.host_info.charm_type
    room.meUid = UserInfoManager.getUid().toInt()
    // The user becomes owner only when host_id equals their own uid string; everyone else is a
    // visitor.
    AudioRoomManager.roleType =
        if (room.joinChatBean.host_info.host_id == UserInfoManager.getUid()) {
            RoleType.type_room_owner
        } else {
            RoleType.type_room_visitor
        }

    AudioRoomManager.setPkStatus(room.joinChatBean.pk_info.pk_status)
    PkManager.pkMvpUid = room.joinChatBean.pk_info.mvp_uid
    PkManager.pkStartUid = room.joinChatBean.pk_info.pk_start_uid

    val ownInfo =
        (vm.getRepo2(RoomReposity::class.java)).getRoomUserInfo(
            roomSession.roomId,
            UserInfoManager.getUid()
        ).data

    room.setOwnInfo(ownInfo)

    // The uid is compared as an Int. For example, a uid of "42" and an mvp_uid of 42 give 1. toInt
    // throws if the uid is not numeric.
    room.setPkMvp(if (room.joinChatBean.pk_info.mvp_uid == UserInfoManager.getUid().toInt()) 1 else 0)

    onShowState(true)

    vm.joinInChatLiveData.value = room

    if (!isReJoin) {
        val pitHouse =
            (vm.getRepo2(RoomReposity::class.java)).getPitHouse(UserInfoManager.getUid(), roomSession.roomId)!!.data

        vm.houseOwnerInfoLiveData.value = pitHouse.host
        vm.pitInfoLiveData.value = pitHouse.mic_list
    }

    // These values are read back from LiveData so that both paths fill the session. On a rejoin
    // they are whatever the LiveData already held.
    room.micList = vm.pitInfoLiveData.value
    room.roomOwnerInfo = vm.houseOwnerInfoLiveData.value

    vm.consumerInfoLiveData.value = ownInfo
    vm.hasJoined = true
    if (!isReJoin) {
        // Inside this branch isReJoin is false, so chatOpen becomes false. The join bean is then
        // replaced by a second joinChat response.
        vm.chatOpen = isReJoin
        room.setJoinChatBean(
            (vm.getRepo2(RoomReposity::class.java)).joinChat(roomSession.roomId).data
        )
    }

    // The hat, banner and red-packet loads start only after loading is hidden and hasJoined is
    // true.
    vm.showLoading(false)
    vm.loadHatAddress()
    vm.loadRoomBanner()
    vm.loadRedPacketBaseData()
}
