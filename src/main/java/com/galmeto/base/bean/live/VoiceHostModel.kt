package com.galmeto.base.bean.live

/** One voice room of a list: its id, name, icon and how many are in it. */
class VoiceHostModel {
    var chat_room_id: String = ""
    var chat_room_name: String? = null
    var chat_room_icon: String? = null
    var chat_online_num: String? = null

    /** 1 while the room is open. */
    var is_true: Int = 0

    /** Avatars of the users on the microphones. */
    var mic_list: List<String>? = null
}
