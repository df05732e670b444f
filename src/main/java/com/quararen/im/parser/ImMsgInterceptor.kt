package com.quararen.im.parser

import com.quararen.im.been.ActionMsgBean

/** Sees an action before the listeners; true keeps it from them. */
fun interface ImMsgInterceptor {
    fun intercept(bean: ActionMsgBean): Boolean
}
