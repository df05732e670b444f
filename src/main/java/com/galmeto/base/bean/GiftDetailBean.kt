package com.galmeto.base.bean

/** One page of gifts the user sent or received. */
class GiftDetailBean {
    var grab_num: String = "0"
    var price_num: String = "0"
    var list: List<ListBean> = ArrayList()

    class ListBean {
        var uid: String = ""
        var nickname: String = ""
        var avatar: String = ""
        var grab_name: String = ""
        var num: String = ""
        var price: String = ""
        var time: String = ""
    }
}
