package com.quararen.base.been.room

/** One row of the smash-egg ranking. */
class EggRankBean {
    var face: String = ""
    var nickname: String? = null
    var price: Long = 0
}
