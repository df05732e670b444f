package com.galmeto.base.bean

/** The bee game's winning-streak ranking and the signed-in user's own rank and streak. */
class BeeRankModel {
    var rank: List<RankBean> = ArrayList()
    var info: InfoBean = InfoBean()

    class RankBean {
        var avatar: String? = null
        var uid: String? = null
        var nickname: String? = null
        var pollen: String = ""
        var win_num: Int = 0
    }

    class InfoBean {
        var rank_num: String? = null
        var win_num: Int = 0
    }
}
