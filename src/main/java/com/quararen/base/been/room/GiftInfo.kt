package com.quararen.base.been.room

/** A gift won by smashing an egg; an empty one fills an unused award slot. */
class GiftInfo {
    var icon: String? = null
    var name: String = ""
    var price: Long? = null
    var number: Int = 0
    /** 1 = not sold for diamonds (no price shown). */
    var gift_type: Int = 0
    /** 1 = the win is announced in the room. */
    var send: Int = 0
}
