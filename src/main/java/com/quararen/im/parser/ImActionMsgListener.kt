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
 * Its callers name these as they each wrote them: registerListener/attach/start/init and
 * unregisterListener/detach/stop/release, isAttached/started/isInit/initialized, imGroupId/bigGroupId
 * (the group heard, as groupId), addMsgListener/addMonitor (MsgBean handlers) and registerAction/registerMsgHandler.
 */
class ImActionMsgListener {
    var groupId: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) V2TIMManager.getInstance().joinGroup(value, "", null)
        }
    var imGroupId: String?
        get() = groupId
        set(value) { groupId = value }
    var bigGroupId: String?
        get() = groupId
        set(value) { groupId = value }
    var bigImGroupId: String? = null
    var isRegistered = false
        private set
    val isAttached get() = isRegistered
    val started get() = isRegistered
    val isInit get() = isRegistered
    val initialized get() = isRegistered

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

    fun registerListener() = register()
    fun attach() = register()
    fun start() = register()
    fun init() = register()
    fun unregisterListener() = unregister()
    fun detach() = unregister()
    fun stop() = unregister()
    fun release() = unregister()

    /** Adds a handler for the actions with code action whose bean is a T; returns this for chaining. */
    inline fun <reified T : ActionMsgBean> addListener(action: Int, noinline handler: (T) -> Unit): ImActionMsgListener {
        @Suppress("UNCHECKED_CAST")
        handlers.add(Triple(action, T::class.java, handler as (ActionMsgBean) -> Unit))
        return this
    }

    inline fun <reified T : ActionMsgBean> registerAction(action: Int, noinline handler: (T) -> Unit) = addListener(action, handler)
    inline fun <reified T : ActionMsgBean> registerMsgHandler(action: Int, noinline handler: (T) -> Unit) = addListener(action, handler)

    /** addMonitor(action) { }: adds a handler for the plain messages (MsgBean) with code action. */
    fun addMonitor(action: Int, handler: (MsgBean) -> Unit) = addListener<MsgBean>(action, handler)
    fun addMsgListener(action: Int, handler: (MsgBean) -> Unit) = addListener<MsgBean>(action, handler)
    @JvmName("addMsgBeanListener")
    fun addListener(action: Int, handler: (MsgBean) -> Unit) = addListener<MsgBean>(action, handler)

    fun onAction(bean: ActionMsgBean) {
        val group = bean.imGroupId
        if (!group.isNullOrEmpty() && !groupId.isNullOrEmpty() && group != groupId && group != bigImGroupId) return
        handlers.filter { it.first == bean.action && it.second.isInstance(bean) }.forEach { it.third(bean) }
    }
}
