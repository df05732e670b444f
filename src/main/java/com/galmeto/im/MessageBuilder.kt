/*
 * On send, merges the options' data maps in order into one map and turns it into JSON with
 * JsonUtil. It then builds either a custom message carrying the JSON bytes or a text message
 * carrying the JSON text, and sends it through the V2TIMManager message manager. The builder keeps
 * its options after sending.
 */
package com.galmeto.im

import com.galmeto.base.IMConversationType
import com.quararen.json.JsonUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback

/** Builds one IM message from element options (their fields merged, the first one's type) and sends it to a user or group. */
class MessageBuilder(private val conversation: IMConversationType, private val userId: String) {
    private val options = ArrayList<ElemOption>()

    fun addElemOption(option: ElemOption): MessageBuilder {
        options.add(option)
        return this
    }

    fun send(callback: V2TIMSendCallback<V2TIMMessage>?) {
        val data = LinkedHashMap<String, Any?>()
        // Later options overwrite earlier ones on equal keys. For example, {a=1} followed by {a=2,
        // b=3} sends {a=2, b=3}.
        options.forEach { data.putAll(it.data) }
        val json = JsonUtil.toJson(data)
        val manager = V2TIMManager.getMessageManager()
        // With no options, firstOrNull gives null, so an empty builder sends a text message
        // holding the JSON of an empty map.
        val message = if (options.firstOrNull()?.type == ElemOption.CUSTOM) {
            // toByteArray encodes the JSON as UTF-8.
            manager.createCustomMessage(json.toByteArray())
        } else {
            manager.createTextMessage(json)
        }
        val toUser = conversation == IMConversationType.C2C
        // For C2C, userId is the receiver and the group id is null. For any other conversation
        // type, userId is passed as the group id. The remaining arguments give priority 0, not
        // only to online users, and no offline push info.
        manager.sendMessage(message, if (toUser) userId else null, if (toUser) null else userId, 0, false, null, callback)
    }
}
