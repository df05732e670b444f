package com.galmeto.base.bean

/** One page of an anchor's guards, the biggest contributor first. */
class BalanceRankModel {
    var list: List<RankBean> = ArrayList()

    class RankBean {
        var uid: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var balance: String? = null
    }
}
