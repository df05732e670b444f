package com.quararen.base.been.im

/** Chat line of the mouse-race game: who won how many fragments. */
class CCMLotteryMsgBean : MsgBean() {
    var data: DataBean? = null

    class DataBean {
        var nickname: String = ""
        var coin: Int = 0
    }
}
