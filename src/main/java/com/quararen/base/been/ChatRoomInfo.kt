package com.quararen.base.been

import com.fenrinor.asbroom.RoomSession

/** A room of the swipe lists and of the room being entered. */
class ChatRoomInfo : RoomSession() {
    var name: String? = null
    var room_id: String? = null
    var online_int: Int = 0
}
