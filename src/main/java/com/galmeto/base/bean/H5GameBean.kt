package com.galmeto.base.bean

/** 发给房间 H5 游戏页的消息：type（如 openGame）、game 与房间数据。 */
class H5GameBean {
    var game: String = ""
    var type: String = ""
    var dataBean: DataBean? = null

    class DataBean {
        var anchorID: String? = null
    }
}
