package com.quararen.base.helper.im

import com.quararen.base.been.im.C2CMsgBean

/** The stored one-to-one messages asked for (oldest first) and how many the conversation holds. */
interface GetLocalMessageCallBack {
    fun onSuccess(list: MutableList<C2CMsgBean>, total: Long) = onGetMessages(list, total)

    /** onSuccess, as C2CChatFragment names it. */
    fun onGetMessages(imMessages: MutableList<C2CMsgBean>, totalCount: Long) {}

    fun onError(code: Int, desc: String?)
}
