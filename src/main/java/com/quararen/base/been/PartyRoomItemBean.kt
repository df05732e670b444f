package com.quararen.base.been

/** A party room of the home lists. */
class PartyRoomItemBean {
    var chat_room_id: String = ""
    var chat_room_name: String = ""
    var chat_online_num: Int = 0
}
