/*
 * Performs the host's mic action on a user. A type of 0 invites the user to the mic. For any other
 * type, the code either queries the user's mic status or takes the user down, depending on the
 * room type.
 */
package com.quararen.living

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.UserInfo
import com.quararen.base.ext.getRepo2
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity

suspend fun micCtrl4Host(vm: RoomVm, info: UserInfo) {
    if (info.type == 0) {
        vm.getRepo2(RoomReposity::class.java).inviteToMic(
            AudioRoomManager.getRoomSession()!!.roomId,
            info.uid.toString(),
            UserInfoManager.instance.getUid()
        )
    } else {
        // A missing session makes this false, so the code falls to downMic, whose !! then throws.
        if (AudioRoomManager.getRoomSession()?.roomType == 2) {
            vm.getRepo2(RoomReposity::class.java).getMicStatus(
                AudioRoomManager.getRoomSession()!!.roomId,
                info.uid.toString()
            )
        } else {
            vm.getRepo2(RoomReposity::class.java).downMic(
                AudioRoomManager.getRoomSession()!!.roomId,
                info.uid.toString(),
                UserInfoManager.instance.getUid()
            )
        }
        // This is reached only outside the invite branch, after the status or downMic request
        // returns.
        vm.finishHttpLiveData.value = ""
    }
}
