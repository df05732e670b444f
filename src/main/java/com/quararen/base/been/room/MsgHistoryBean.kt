package com.quararen.base.been.room

/** One line of the room's public chat history. */
class MsgHistoryBean {
    var nickname: String = ""
    var user_id: Int = 0
    var face: String = ""
    var user_role: Int = 0
    var is_guard: Int = 0
    var first_sign: Int = 0
    var good_number: String = ""
    var good_number_state: Int = 0
    var mystery: Int = 0
    var content: String = ""
    var room_id: String = ""
}
