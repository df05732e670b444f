package com.galmeto.base.bean

/** The winners of a game round, best first. */
class SportWinningModel {
    var award_list: List<AwardBean> = ArrayList()

    class AwardBean {
        var avatar: String? = null
        var nickname: String? = null
        var uid: String? = null
        var award: String = ""
        var win_num: Int = 0
    }
}
