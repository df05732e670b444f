package com.quararen.base.been

/** One member of a room's guard ranking of the week. */
class GuardWeekRankBean {
    var user_id: String = ""
    var nickname: String = ""
    var face: String = ""
    var intimacy: Long = 0
    var grade: Int = 0
}
