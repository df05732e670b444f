package com.quararen.base.been.room

/** The result of grabbing a red packet. */
class GotRedPacketBean {
    var got: Boolean = false
    var diamonds: Long = 0
}
