/*
 * Decides whether the user may enter an audio room, then navigates to the live room screen with
 * the room id and follow details as extras. Each public join helper funnels into openLiveRoom.
 * openLiveRoom first runs checkCanSwitchRoom, which checks phone binding, loaded user info and
 * whether the user is already in the room. If the user hosts a different room, it then asks for
 * confirmation instead of navigating. Room session state comes from AudioRoomManager and user
 * state from UserInfoManager.
 */
package com.quararen.base.helper

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.RoomFollowPath
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.utils.ChannelUtil
import com.quararen.base.utils.ToastUtil
import com.quararen.prouter.PRouter

object RoomJoinOpt {
    /** The object itself, as callers reach it: RoomJoinOpt.instance. */
    val instance get() = this


    fun joinRoom(context: Context, roomId: String) {
        openLiveRoom(context, roomId, false, false)
    }

    fun followRoom(
        context: Context,
        roomId: String,
        followerId: String,
        followerName: String,
        followPath: RoomFollowPath
    ) {
        openLiveRoom(context, roomId, false, false, "", followerId, followerName, followPath)
    }

    fun joinRoomFromList(context: Context, roomId: String, isHotListJoin: Boolean = false) {
        openLiveRoom(context, roomId, isHotListJoin, false)
    }

    fun openLiveRoom(
        context: Context,
        roomId: String,
        isHotListJoin: Boolean = false,
        checkSelf: Boolean = false,
        roomType: String = "",
        followerId: String = "",
        followerName: String = "",
        followPath: RoomFollowPath = RoomFollowPath.FOLLOW_PATH_NO
    ) {
        if (!checkCanSwitchRoom(context, roomId, checkSelf)) return

        AudioRoomManager.getRoomSession()?.apply {
            // A host of another room whose roomType is not 1 gets a confirmation dialog. Its
            // listener receives roomType, isHotListJoin and roomId, but none of the follow
            // details.
            if (roomId != this.roomId && AudioRoomManager.isRoomHost() && this.roomType != 1) {
                CommonDialogBuild().setContext(context)
                    .setContent("切换房间，将会关闭当前房间，且房间内用户将会被踢出房间，是否切换？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setListener(OpenLiveRoomListener(context, roomType, isHotListJoin, roomId))
                    .build()
                    .show()

                // Nothing is navigated here while the confirmation dialog is open.
                return
            }
        }

        // The follow extras are empty strings and FOLLOW_PATH_NO unless followRoom supplied them.
        PRouter.navigate(
            context,
            ARouter.getInstance()
                .build("/liveroomm/LiverLiveRoomActivity")
                .withString("partyRoomType", roomType)
                .withBoolean("isHotListJoin", isHotListJoin)
                .withString("curRoomInfo", roomId)
                .withString("userId", followerId)
                .withString("followName", followerName)
                .withSerializable("followPath", followPath)

        )
    }

    /**
     * Returns false after showing a prompt in these cases: the channel requires a bound phone and
     * the user has none, no user info is loaded, or the user is already in this room.
     */
    private fun checkCanSwitchRoom(context: Context, roomId: String, checkSelf: Boolean = false): Boolean {
        if (ChannelUtil.needBindMobile(context)) {
            // When a bound phone is required and no user info is loaded, this returns false
            // silently, without the toast below.
            val userInfo      = UserInfoManager.userInfo ?: return false
            if(userInfo.mobile.isEmpty()){
                CommonDialogBuild().setContext(context)
                    .setContent("为确保账号安全，该操作需进行手机验证，请先绑定手机号码")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setListener(CheckCanSwitchRoomListener(context))
                    .build()
                    .show()
                return false
            }
        }
        if (UserInfoManager.userInfo == null) {
            ToastUtil.show(context, "个人信息异常，请重新登录")
            return false
        }
        // For the same room in the minimized-window state, only a checkSelf call is refused.
        // Without checkSelf the check passes and the room is opened again.
        AudioRoomManager.getRoomSession()?.apply {
            if (roomId == this.roomId) {
                if (AudioRoomManager.getRoomStatus() == RoomStatus.status_min_window && checkSelf) {
                    ToastUtil.showTip(context, "您已在该房间")
                    return false
                }
            }
        }

        // Being fully in the same room blocks re-entry whatever checkSelf is.
        AudioRoomManager.getRoomSession()?.apply {
            if (roomId == this.roomId) {
                if (AudioRoomManager.getRoomStatus() == RoomStatus.status_in_Room) {
                    ToastUtil.showTip(context, "您已在该房间了")
                    return false
                }
            }
        }
        return true
    }


}
