package com.quararen.base.been.room

/** A broadcast: who (uid avatar, nickname) sent what gift to whom in which room, or a message (content). */
class BroadcastBean {
    var room_id: String = ""
    var uavatar: String? = null
    var ravatar: String? = null
    var grab_img: String? = null
    var unickname: String? = null
    var rnickname: String? = null
    var grab_num: Int = 0
    var content: String? = null
}
