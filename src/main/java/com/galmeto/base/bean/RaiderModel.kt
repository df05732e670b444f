package com.galmeto.base.bean

/** One page of the raider draw's winners and the prop each won. */
class RaiderModel {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var avatar: String = ""
        var nickname: String? = null
        var uid: String? = null
        var prop: String? = null
    }
}
