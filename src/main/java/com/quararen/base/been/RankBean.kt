package com.quararen.base.been

/** One anchor of the anchor charm ranking; isRoom_status tells whether the anchor is live. */
class RankBean {
    var isRoom_status: Boolean? = null
    var room_id: Int = 0
    var user_id: Int = 0
    var nickname: String = ""
    var face: String = ""
    var earning_total: String = ""
}
