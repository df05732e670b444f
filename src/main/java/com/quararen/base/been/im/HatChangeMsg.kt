package com.quararen.base.been.im

/** The HAT_SWITCH room message: whether hats are on (is_hat 1) and the seat (type) and hat image. */
class HatChangeMsg : MsgBean() {
    var hatChangeMsgBean: HatChangeMsgBean = HatChangeMsgBean()
    private var is_hat: Int = 0

    fun is_hat(): Int = is_hat

    class HatChangeMsgBean {
        var type: Int = 0
        var hat: String = ""
    }
}
