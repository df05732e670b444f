package com.galmeto.base.bean

/** The single-dog game ranking: one page of players and the signed-in user's own line. */
class DogRankModel {
    var list: List<InfoBean> = ArrayList()
    var info: InfoBean = InfoBean()

    class InfoBean {
        var avatar: String? = null
        var nickname: String? = null
        var score: String? = null
        var rank: String? = null
    }
}
