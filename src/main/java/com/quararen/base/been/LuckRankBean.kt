package com.quararen.base.been

/** One row of the lucky-gift ranking. */
class LuckRankBean {
    var face: String = ""
    var nickname: String = ""
    var price: Long = 0
}
