package com.quararen.base.been.room

/** One row of a ranking: the user, the amount and the gap to the row above. */
class RankingListModel {
    var avatar: String = ""
    var nickname: String = ""
    var amount: Long = 0
    var level: Int = 0
    var diff_numval: String = ""
    var uid: String = ""
    var numval: String = "0"
}
