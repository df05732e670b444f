package com.galmeto.base.bean

/** One gift: its ids, picture and animation (svga), price, and how it may be sent. */
class GiftModel {
    var id: String = ""
    var cid: String = ""
    var name: String? = null
    var img: String? = null
    var svga: String? = null
    var price: String? = null
    var comment: String? = null
    var charge_assign: String? = null
    var is_luck: Int = 0
    var multi_click: Int = 0
    var is_prop: Int = 0
}
