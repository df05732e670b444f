package com.quararen.base.been.im

/** The RED_PACKET_MSG room message: collection is the packet sent. */
class RedPacketMsg : MsgBean() {
    var collection: RedPacketBean? = null
}
