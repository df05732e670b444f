/*
 * Defines a handler for C2CMsg values, with attach and detach adding this handler to, or removing
 * it from, the shared ImMsgDispatcher.c2cListeners collection.
 */
package com.quararen.im.parser

import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.C2CMsg

interface C2CimMsgListener {
    /**
     * 处理消息数据
     *
     * @param msg data
     */
    fun onMessage(msg: C2CMsg): Boolean

    fun detach() {
        ImMsgDispatcher.c2cListeners.remove(this)
    }

    fun attach() {
        ImMsgDispatcher.c2cListeners.add(this)
    }
}
