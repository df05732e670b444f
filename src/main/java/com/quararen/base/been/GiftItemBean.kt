package com.quararen.base.been

/**
 * A gift: id, name, picture (img), its effect (animation), price in diamonds, how many (number; giftNum as sent),
 * kind (0 plain, else lucky), category, and the count of a multi-gift.
 */
class GiftItemBean {
    var id: Int = 0
    var name: String = ""
    var img: String = ""
    var animation: String = ""
    var price: Int = 0
    var number: Int = 1
    var kind: Int = 0
    var giftNum: String = "1"
    var category: String = ""
    var multi_num: String = ""
    /** The gift a chest gave (chest messages: name is the chest). */
    var giftName: String = ""
    /** The gift as a full-service gift message names it. */
    var giftId: Int = 0
    var giftIcon: String? = null
    /** "1": a gift shown only in the combo display, not in the chat. */
    var cid: String = ""
}
