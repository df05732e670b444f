package com.quararen.base.been

/** user_status 2: taken off the mic; 3: the room was closed. */
class HeartBeatBean {
    var user_status: Int = 0
}
