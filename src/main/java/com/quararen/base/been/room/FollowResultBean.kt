package com.quararen.base.been.room

/** type 0: now followed; is_send 1: the follow notice goes to the room. */
class FollowResultBean {
    var type: Int = 0
    var is_send: Int = 0
}
