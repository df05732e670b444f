/*
 * On any connection error, it finishes the room activity, then closes the audio room.
 */
package com.quararen.living

import com.fenrinor.asbroom.audiolive.AudioRoomManager

class OnConnectedError(private val activity: RoomActivity) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        activity.finish()
        AudioRoomManager.closeRoom()
    }
}
