package com.quararen.base.been

/** A user of a room's manager list: who, and whether a manager. */
class ManagerBean {
    var uid: Int = 0
    var avatar: String = ""
    var nickname: String = ""
    /** 0 = not a manager of the room. */
    var is_manager: Int = 0
}
