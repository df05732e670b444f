package com.quararen.base.been.room

/** A gift of the smash-egg jackpot. */
class JackpotBean {
    var icon: String = ""
    var name: String = ""
    var price: Long = 0
}
