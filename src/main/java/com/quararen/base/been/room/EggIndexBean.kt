package com.quararen.base.been.room

/** The smash-egg home: hammer price and count, hammer picture, diamonds and recent wins. */
class EggIndexBean {
    var price: Int = 0
    var hammer: Int = 0
    var head_frame: String = ""
    var balance: Long = 0
    val record: List<String>? = null
}
