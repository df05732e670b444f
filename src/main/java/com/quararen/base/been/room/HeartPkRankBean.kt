package com.quararen.base.been.room

/** One row of a heart-PK ranking. */
class HeartPkRankBean {
    var score: String = ""
    var nickname: String = ""
    var head_url: String = ""
    var user_id: String = "0"
}
