package com.quararen.im.parser

import com.quararen.im.ImMsgDispatcher
import com.quararen.base.been.im.MsgBean
import com.quararen.im.been.ActionMsgBean
import com.tencent.imsdk.v2.V2TIMManager

/**
 * Hears the actions of the IM groups named by groupId and bigImGroupId (an action whose group is not known
 * is heard too) and hands each to the handlers added for its action code whose bean type it is.
 * register() puts it among the dispatcher's listeners, unregister() takes it out. Setting groupId joins that
 * IM group (a big group is heard only by its members).
 */
class ImActionMsgListener {
    var groupId: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) V2TIMManager.getInstance().joinGroup(value, "", null)
        }
    var bigImGroupId: String? = null
    var isRegistered = false
        private set

    @PublishedApi
    internal val handlers = ArrayList<Triple<Int, Class<*>, (ActionMsgBean) -> Unit>>()

    fun register() {
        if (!isRegistered) {
            ImMsgDispatcher.actionListeners.add(this)
            isRegistered = true
        }
    }

    fun unregister() {
        ImMsgDispatcher.actionListeners.remove(this)
        isRegistered = false
    }

    /** Adds a handler for the actions with code action whose bean is a T; returns this for chaining. */
    inline fun <reified T : ActionMsgBean> addListener(action: Int, noinline handler: (T) -> Unit): ImActionMsgListener {
        @Suppress("UNCHECKED_CAST")
        handlers.add(Triple(action, T::class.java, handler as (ActionMsgBean) -> Unit))
        return this
    }

    /** addMonitor(action) { }: adds a handler for the plain messages (MsgBean) with code action. */
    fun addMonitor(action: Int, handler: (MsgBean) -> Unit) = addListener(action, handler)

    fun onAction(bean: ActionMsgBean) {
        val group = bean.imGroupId
        if (!group.isNullOrEmpty() && !groupId.isNullOrEmpty() && group != groupId && group != bigImGroupId) return
        handlers.filter { it.first == bean.action && it.second.isInstance(bean) }.forEach { it.third(bean) }
    }
}
