package com.quararen.base.been.room

/** A smash-egg win: the gift, how many, its price (none for gift_type 1) and when. */
class RecordBean {
    var icon: String = ""
    var name: String = ""
    var number: Int = 0
    var gift_type: Int = 0
    var price: Long = 0
    var create_time: String = ""
}
