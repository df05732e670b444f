/*
 * Routes incoming SDK messages to registered parsers and listeners. Group text messages are parsed
 * by sysGroupParsers into an ActionMsgBean, tagged with the group ID, offered to msgInterceptor
 * and then given to every action listener; other group element types are ignored. Messages with a
 * user ID but no group are parsed by c2cParsers into a C2CMsg, offered first to c2cListener and
 * then to each entry in c2cListeners. The lists and nullable hooks are shared state that ImManager
 * also reads.
 */
package com.quararen.im

import com.quararen.im.been.ActionMsgBean
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.im.parser.C2cMsgParser
import com.quararen.im.parser.ImActionMsgListener
import com.quararen.im.parser.ImMsgInterceptor
import com.quararen.im.parser.SysGroupImParser
import com.quararen.im.parser.SystemGroupImParser
import com.tencent.imsdk.v2.V2TIMMessage

internal object ImMsgDispatcher {

    /**
     * ImManager uses these parsers for group system events; dispatch does not.
     */
    internal val systemGroupParsers = arrayListOf<SystemGroupImParser>()
    internal val sysGroupParsers = arrayListOf<SysGroupImParser>()
    internal val c2cParsers = arrayListOf<C2cMsgParser>()
    internal val c2cListeners = arrayListOf<C2CimMsgListener>()
    /**
     * Primary C2C listener; returning true from onMessage keeps the message from c2cListeners.
     */
    internal var c2cListener: C2CimMsgListener? = null
    internal val actionListeners = arrayListOf<ImActionMsgListener>()
    /**
     * Checked by ImManager before delivering group custom data; true stops delivery.
     */
    internal var systemInterceptor: ImMsgInterceptor? = null
    /**
     * Checked for group text messages; true stops delivery to the action listeners.
     */
    internal var msgInterceptor: ImMsgInterceptor? = null

    fun dispatch(msg: V2TIMMessage) {
        if (msg.groupID != null) {//group消息
            if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) { //文本消息
                val textElem = msg.textElem
                var zeegMsg: ActionMsgBean? = null
                // The last registered parser that returns a result wins; a null keeps the earlier one.
                ImMsgDispatcher.sysGroupParsers.forEach {
                    zeegMsg = it.parse(textElem.text) ?: zeegMsg
                }
                if (zeegMsg == null) return
                val zegMsg = zeegMsg!!
                // The group ID is set after parsing, so every delivered bean carries the group it
                // came from.
                zegMsg.imGroupId = msg.groupID
                ImMsgDispatcher.msgInterceptor?.let { interceptor ->
                    if (interceptor.intercept(zegMsg)) {
                        return
                    }
                }
                ImMsgDispatcher.actionListeners.forEach { listener ->
                    listener.onAction(zegMsg)
                }
            }
        } else {//1v1消息
            if (msg.userID != null) {
                var c2cMsg: C2CMsg? = null

                // Unlike the group branch, each result replaces the previous one even when null,
                // so the last parser decides.
                ImMsgDispatcher.c2cParsers.forEach {
                    c2cMsg = it.parse(msg)
                }

                if (c2cMsg == null) return
                val msg1 = c2cMsg!!
                ImMsgDispatcher.c2cListener?.let { listener ->
                    if (listener.onMessage(msg1)) {
                        return
                    }
                }
                ImMsgDispatcher.c2cListeners.forEach { listener ->
                    listener.onMessage(msg1)
                }
            }
        }
    }

}
