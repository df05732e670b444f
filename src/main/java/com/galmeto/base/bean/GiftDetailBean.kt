package com.galmeto.base.bean

/** One page of gifts the user sent or received. */
class GiftDetailBean {
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var uid: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var grab_name: String? = null
        var num: String? = null
        var price: String? = null
        var time: String? = null
    }
}
