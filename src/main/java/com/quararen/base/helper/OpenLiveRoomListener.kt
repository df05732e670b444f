package com.quararen.base.helper

import android.content.Context
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.dialog.CommonDialogListener

/** A host confirmed switching rooms: the current room is closed, then the new one opened. */
class OpenLiveRoomListener(
    private val context: Context,
    private val roomType: String,
    private val isHotListJoin: Boolean,
    private val roomId: String
) : CommonDialogListener() {

    override fun onConfirm() {
        AudioRoomManager.closeRoom()
        RoomJoinOpt.openLiveRoom(context, roomId, isHotListJoin, false, roomType)
    }
}
