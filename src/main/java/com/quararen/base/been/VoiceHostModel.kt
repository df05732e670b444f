package com.quararen.base.been

/** A recommended room: its label, cover and id. */
class VoiceHostModel {
    var label: String? = null
    var chat_room_icon: String = ""
    var chat_room_id: String = ""
}
