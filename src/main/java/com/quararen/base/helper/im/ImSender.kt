/*
 * Builds Tencent IM V2TIM messages (image, text, face, custom, sound) and passes each to ImManager
 * for delivery, wrapping or forwarding the caller's ImCallback. One-to-one sends put the
 * configured imConfig.prefix in front of chatId; the group send passes chatId unchanged. The group
 * text send also runs the text through ImMsgDispatcher.sysGroupParsers and hands the parsed
 * ActionMsgBean to every registered action listener: non-text actions before sending, text actions
 * only after the send succeeds.
 */
package com.quararen.base.helper.im

import com.quararen.base.been.im.MsgType
import com.quararen.base.config.EnvironmentConfig
import com.quararen.im.ImCallback
import com.quararen.im.ImManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.ActionMsgBean
import com.tencent.imsdk.v2.V2TIMManager

object ImSender {
    /** The object itself, as callers reach it: ImSender.instance. */
    val instance get() = this


    /**
     * The target is the prefix joined to chatId, so with prefix P and chatId 42 the message goes
     * to P42.
     */
    fun sendImageMessage(chatId: String, imagePath: String, callback: ImCallback) {
        val manager = V2TIMManager.getMessageManager()
        val message = manager.createImageMessage(imagePath)

        ImManager.instance.sendToChat(
            EnvironmentConfig.instance.imConfig.prefix+chatId,
            message,
            callback
        )
    }
    /**
     * 发送文本到C2C
     */
    fun sendC2CText(
        chatId: String,
        msgText: String,
        callback: ImCallback? = null
    ) {
        val manager = V2TIMManager.getMessageManager()
        val message = manager.createTextMessage(msgText)

        // The anonymous callback lets a null caller callback be used: each result is forwarded,
        // code and error unchanged, only when callback is set.
        ImManager.instance.sendToChat(
            EnvironmentConfig.instance.imConfig.prefix+chatId,
            message,
            object : ImCallback {
                override fun onSuccess() {
                    callback?.onSuccess()
                }

                override fun onFail(code: Int, error: String?) {
                    callback?.onFail(code, error)
                }
            }
        )
    }

    public fun sendFaceMessage(chatId: String, url: String, index: Int, callback: ImCallback) {
        val manager = V2TIMManager.getMessageManager()
        // The url is encoded with Kotlin's default UTF-8 into the face data; parseTimMessage
        // decodes it back as UTF-8 into emojiUrl.
        val message = manager.createFaceMessage(index, url.toByteArray())

        ImManager.instance.sendToChat(EnvironmentConfig.instance.imConfig.prefix+chatId, message, callback)
    }

    /**
     * 发送自定义消息
     */
    public fun sendCustomMessage(
        chatId: String,
        content: String,
        callback: ImCallback
    ) {
        val manager = V2TIMManager.getMessageManager()
        // The content is sent as UTF-8 bytes; on receipt parseTimMessage decodes it and reads it
        // as C2CCustomBean JSON.
        val message = manager.createCustomMessage(content.toByteArray())
        ImManager.instance.sendToChat(
            EnvironmentConfig.instance.imConfig.prefix+chatId,
            message,
            callback
        )
    }

    public fun sendSoundMessage(
        chatId: String,
        filePath: String,
        duration: Int,
        callback: ImCallback
    ){
        val manager = V2TIMManager.getMessageManager()
        val message = manager.createSoundMessage(filePath, duration)
        ImManager.instance.sendToChat(
            EnvironmentConfig.instance.imConfig.prefix+chatId,
            message,
            callback
        )
    }


    /**
     * 发送文本到群聊，非文本类型的动作消息在发送前分发给监听器，文本类型的在发送成功后分发
     */
    public fun send2GroupMessage(
        chatId: String,
        msgText: String,
        callback: ImCallback?
    ) {
        val manager = V2TIMManager.getMessageManager()
        val message = manager.createTextMessage(msgText)
        // This variable is captured by the send callback below, so the value parsed before sending
        // is also the starting value for the parsing after success.
        var actionMsg: ActionMsgBean? = null
        val listeners = ImMsgDispatcher.actionListeners
        // Without listeners nothing is parsed or dispatched here, but the message is still sent.
        if (listeners != null) {
            // Parsing is repeated for each listener. A parser returning null keeps the earlier
            // result, so the last matching parser's result is dispatched.
            for (listener in listeners) {
                for (parser in ImMsgDispatcher.sysGroupParsers) {
                    actionMsg = parser.parse(msgText) ?: actionMsg
                }
                val element = actionMsg
                if (element == null || element.action == MsgType.TEXT_MSG.value) { // 文本类型的等消息发送成功后再分发
                    continue
                }
                listener.onAction(element)
            }
        }
        // Unlike the one-to-one sends, chatId gets no prefix here.
        ImManager.instance.sendToGroup(chatId, message, object : ImCallback {
            override fun onSuccess() {
                // The caller hears of success before any text action is dispatched to listeners.
                callback?.onSuccess()
                val listeners = ImMsgDispatcher.actionListeners
                if (listeners != null) {
                    for (listener in listeners) {
                        for (parser in ImMsgDispatcher.sysGroupParsers) {
                            // This reassigns the outer actionMsg from the same msgText, with the
                            // same last-matching-parser rule.
                            actionMsg = parser.parse(msgText) ?: actionMsg
                        }
                        val element = actionMsg
                        if (element == null ||
                            element.action != MsgType.TEXT_MSG.value
                        ) { // 非文本类型的已在发送前分发，这里只分发文本类型的
                            continue
                        }
                        listener.onAction(element)
                    }
                }
            }

            // On failure no text action is dispatched, while non-text actions were already
            // dispatched before sending whatever the outcome.
            override fun onFail(code: Int, error: String?) {
                callback?.onFail(code, error)
            }
        })
    }
}
