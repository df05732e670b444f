package com.quararen.base.been.im

import com.quararen.im.been.ActionMsgBean

/** A room message: userAction is a MsgType value, msg what was said or sent and by whom. */
open class MsgBean : ActionMsgBean {
    var userAction: Int? = null
    var msg: Msg? = null

    /** The IM group it arrived in (not part of the message's JSON). */
    @Transient
    private var arrivedIn: String = ""

    override fun getAction(): Int = userAction ?: 0

    override fun getGroupId(): String = msg?.chatId ?: ""

    override fun getImGroupId(): String = arrivedIn

    override fun setImGroupId(imGroupId: String?) {
        arrivedIn = imGroupId ?: ""
    }
}
