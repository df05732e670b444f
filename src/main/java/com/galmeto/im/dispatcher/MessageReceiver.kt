/*
 * Built once by getInstance, whose init registers one message listener and one group listener with
 * the SDK. Each incoming message is parsed, then routed by its group id either to every private
 * listener or to the group listeners added for that id. REST custom data goes to the system
 * listeners of its group. The lists are copy-on-write, so screens may add or remove listeners
 * while a dispatch runs without disturbing it.
 */
package com.galmeto.im.dispatcher

import com.galmeto.im.call.C2CPrivateListener
import com.galmeto.im.call.ChatGroupSystemMsgListener
import com.galmeto.im.call.GroupMsgListener
import com.galmeto.im.call.ReceiptListener
import com.galmeto.im.msg.BannedMessage
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.PicMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands what the IM SDK receives to the chat screens: one-to-one messages and read receipts to their
 * listeners, group messages and group system notices to the listeners added for that group. It hooks the
 * SDK when first asked for.
 */
class MessageReceiver private constructor() {

    private val privateListeners = CopyOnWriteArrayList<C2CPrivateListener>()
    private val receiptListeners = CopyOnWriteArrayList<ReceiptListener>()
    /**
     * Each listener is stored with the group ids it was added for. A message reaches it only when
     * its group id is in that list, so an empty list hears nothing.
     */
    private val groupListeners = CopyOnWriteArrayList<Pair<GroupMsgListener, List<String?>>>()
    private val systemListeners = CopyOnWriteArrayList<Pair<ChatGroupSystemMsgListener, List<String?>>>()

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // Kinds other than text, voice and picture parse to null and reach no listener.
            val message = parseTimMessage(msg) ?: return
            val groupId = msg.groupID
            // A null group id marks a one-to-one message, which goes to every private listener.
            if (groupId == null) {
                privateListeners.forEach { it.receivePrivateMsg(message) }
            } else {
                groupListeners.filter { groupId in it.second }.forEach { it.first.receiveGroupMsg(message, groupId) }
            }
        }

        override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>?) {
            // Receipts are not filtered: every receipt listener gets the whole list, which may be
            // null.
            receiptListeners.forEach { it.receiveReceiptMsg(receiptList) }
        }
    }

    private val groupListener = object : V2TIMGroupListener() {
        override fun onReceiveRESTCustomData(groupID: String, customData: ByteArray) {
            // The pushed bytes are decoded as UTF-8 and wrapped as a system message.
            val message = BannedMessage(String(customData, Charsets.UTF_8))
            systemListeners.filter { groupID in it.second }.forEach { it.first.receiveChatGroupSystemMsg(message, groupID) }
        }
    }

    /**
     * Only one receiver is ever built, so the SDK gets these listeners once.
     */
    init {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        V2TIMManager.getInstance().addGroupListener(groupListener)
    }

    fun addC2CPrivateListener(listener: C2CPrivateListener) {
        // A second add of the same listener is ignored, so it is called once per message.
        if (listener !in privateListeners) privateListeners.add(listener)
    }

    fun removeC2CPrivateListener(listener: C2CPrivateListener) {
        privateListeners.remove(listener)
    }

    fun addC2HasReadCPrivateListener(listener: ReceiptListener) {
        if (listener !in receiptListeners) receiptListeners.add(listener)
    }

    fun removeC2CHasREadPrivateListener(listener: ReceiptListener) {
        receiptListeners.remove(listener)
    }

    fun addGroupListener(listener: GroupMsgListener, groupIds: List<String?>) {
        // Removing first makes a repeated add replace the group list. For example, adding for
        // ["a"] and then for ["b"] leaves only ["b"].
        removeGroupListener(listener)
        groupListeners.add(Pair(listener, groupIds))
    }

    fun removeGroupListener(listener: GroupMsgListener) {
        groupListeners.removeAll { it.first == listener }
    }

    fun addChatGroupSystemListener(listener: ChatGroupSystemMsgListener, groupIds: List<String?>) {
        removeChatGroupSystemListener(listener)
        systemListeners.add(Pair(listener, groupIds))
    }

    fun removeChatGroupSystemListener(listener: ChatGroupSystemMsgListener) {
        systemListeners.removeAll { it.first == listener }
    }

    companion object {
        private var instance: MessageReceiver? = null

        /**
         * Synchronized, so two threads asking at once share one receiver.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): MessageReceiver = instance ?: MessageReceiver().also { instance = it }

        /** The chat message of an IM message: text, voice or picture; null for other kinds. */
        @JvmStatic
        fun parseTimMessage(msg: V2TIMMessage): IMMessage<*>? = when (msg.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> TextMessage(msg)
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> VoiceMessage(msg)
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> PicMessage(msg)
            else -> null
        }
    }
}
