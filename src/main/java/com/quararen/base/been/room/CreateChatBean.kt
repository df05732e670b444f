package com.quararen.base.been.room

/** The room just created. */
class CreateChatBean {
    var room_id: String = ""
}
