package com.quararen.base.been

/** The JSON of a private chat text: the sender (nickName, headPic, sex, uid, fansLevel) and the content. */
class ChatTextModel {
    var nickName: String? = null
    var headPic: String? = null
    var content: String? = null
    var fansLevel: Int = 0
    var sex: String? = null
    var uid: String? = null
}
