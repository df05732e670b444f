package com.quararen.base.been.balance

/** The result of spending diamonds: the room's charm (mike, own_mike, serial_number), multi-gift count, balance. */
class DiamondsBean {
    var mike: Map<String, String> = emptyMap()
    var own_mike: Map<String, String>? = null
    var serial_number: String = "0"
    var mutil: String = ""
    var balance: String = "0"
}
