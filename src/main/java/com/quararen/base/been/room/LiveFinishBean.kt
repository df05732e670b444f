package com.quararen.base.been.room

/** The host's summary of a finished live: duration, senders, gifts and their value. */
class LiveFinishBean {
    var time: String = ""
    var send_num: String = ""
    var gift_num: String = ""
    var gift_price: String = ""
    var icon: String = ""
}
