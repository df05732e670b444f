package com.quararen.base.been.im

/**
 * The JSON body of a custom private message: the message type to show it as, and its text; a gift
 * (msgType "CHAT_GIFT") adds its price and picture.
 */
class C2CCustomBean {
    var realMsgType: Int = 5
    var content: String? = null
    var msgType: String? = null
    var price: String? = null
    var giftUrl: String? = null
}
