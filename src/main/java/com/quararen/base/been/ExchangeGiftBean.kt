package com.quararen.base.been

/** The gift got by an exchange, and the fragments left. */
class ExchangeGiftBean {
    var name: String = ""
    var type: Int = 0
    var number: Int = 0
    var icon: String = ""
    var price: Long = 0
    var desc: String = ""
    var fragment: Int = 0
}
