/*
 * Holds the shared chat logic for one Tencent IM conversation, whose peer id and type come from
 * the Bundle at construction. Outgoing text, voice and image messages pass a black-status gate in
 * sendMessage and then go to realSendMessage. realSendMessage retries once on failure and, on
 * success, pushes the message to the new-message LiveData. History is paged backwards: loadHistory
 * calls fetchMessageList with anchor, which records the SDK's last item in lastPageEnd before
 * converting and filtering, and loadHistory then moves anchor to that item. startFetch is the
 * entry point that loads the first page, the draft and the read mark.
 */
package com.quararen.c2cmsg.viewModel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.meldenix.vm.BaseViewModel
import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.utils.TCUtils
import com.galmeto.im.dispatcher.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.PicMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList


open abstract class BaseMessageViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {
    protected val peer: String
    protected val convType: Int

    // 连续发送失败的次数，首次失败时会自动重发一次
    var sendTime = 0

    /**
     * The Bundle must not be null. peer is conv_peer passed through TCUtils.addImPrefix, and
     * convType selects group (2) or one-to-one handling in the methods below.
     */
    init {
        peer = TCUtils.addImPrefix(data!!.getString("conv_peer"))
        convType = data.getInt("conv_type")
    }

    private val  isBlackLiveData = lazy { MutableLiveData<CommonParseModel<BlackStatusBean>>() }

    public val timestampLiveData by lazy { MutableLiveData<Long>() }

    private val draftMessageLazy = lazy { MutableLiveData<String>() }

    public val draftMessageLiveData: MutableLiveData<String>
        get() = draftMessageLazy.value

    public fun getIsBlackLiveData() = isBlackLiveData.value

    var anchor: V2TIMMessage? = null

    private var lastPageEnd: V2TIMMessage? = null

    // 发送语音、图片消息时附带的自定义数据
    var customDataTag = 0


    /**
     * Only a non-null draft is posted. On error, or when there is no draft, the LiveData keeps its
     * previous value.
     */
    private fun readDraftMessage() {
        V2TIMManager.getConversationManager().getConversation(peer, object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(v2TIMConversation: V2TIMConversation?) {
                if (v2TIMConversation != null && v2TIMConversation.draftText != null) {
                    draftMessageLiveData.value = v2TIMConversation.draftText
                }

            }

            override fun onError(code: Int, desc: String?) {

            }
        })
    }


    private fun realSendMessage(message: IMMessage<*>) {
        val id: String
        val gid: String
         // Type 1 sends to the peer as a user and type 2 sends to the peer as a group. Any other
         // type passes empty ids for both.
         when (convType) {
            1 -> { // 单聊
                id = peer
                gid = ""
            }
            2 -> { // 群聊
                id = ""
                gid = peer
            }
            else ->{
                id = ""
                gid = ""
            }
        }

        V2TIMManager.getMessageManager().sendMessage(message.buildTimMsg(), id, gid, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
            override fun onProgress(progress: Int) {
            }

            // A success resets the failure counter. The LiveData receives the original IMMessage,
            // not the message the SDK returned.
            override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                sendTime = 0
                if (v2TIMMessage != null) {
                    LogUtil.log( "realSendMessage--发送消息成功")
                    newMessageCome(message)
                }
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.log( "realSendMessage--发送消息失败--> $code-->$desc")
                // For this code the SDK's description is shown, and the method returns without
                // retrying or counting the failure.
                if (code == 120001) {
                    toast(desc)
                    return
                }
                when (code){
                    120003 -> {
                        ToastUtil.show(AppCache.getContext(), "您已拉黑对方")
                    }
                    else ->{

                    }
                }
                // Example: the first failure sees sendTime 0, resends and raises it to 1. A later
                // failure seen while it is nonzero shows the failure toast and raises it again.
                // Only a success resets it.
                if (sendTime == 0) {
                    realSendMessage(message)
                }else{
                    ToastUtil.show(AppCache.getContext(), "消息发送失败")
                }
                sendTime++
            }
        })
    }


    private fun sendMessage(message: IMMessage<*>) {
        // The message is sent when no black-status result has been loaded, or when the loaded
        // result's data has status 0. Otherwise the msg carried in the result is toasted and
        // nothing is sent.
        val isBlack = (getIsBlackLiveData()?.value != null && getIsBlackLiveData()?.value?.data != null && getIsBlackLiveData()?.value?.data!!.status == 0)

        if (isBlack || getIsBlackLiveData().value == null) {
            realSendMessage(message)
        } else {
            toast(getIsBlackLiveData().value?.data?.msg)
        }
    }


    private val msgListLazy = lazy { MutableLiveData<List<IMMessage<*>>>() }

    fun getMsgListLiveData() = msgListLazy.value

    /**
     * 系统消息
     */
    private val systemMsgLazy = lazy { MutableLiveData<IMMessage<*>>() }

    fun getSystemMsgLiveData() = systemMsgLazy.value

    /**
     * 新产生的消息
     */
    private val newMsgLazy = lazy { MutableLiveData<IMMessage<*>>() }


    /**
     * Locks on the view model, the same lock systemMessageCome uses. Messages from others are
     * marked read before being set. Because the LiveData value is set directly, callers must be on
     * the main thread, as LiveData's setValue requires.
     */
    fun newMessageCome(message: IMMessage<*>?) {
        synchronized(this) {
            if (message != null) {
                if (!message.isSelf)
                    message.setRead()
                newMsgLazy.value.value = message
            }
        }
    }


    fun getNewMsgLiveData() = newMsgLazy.value

    /**
     * 发送文本消息
     *
     * @param text
     */
    public fun sendTextMessage(text: String) {
        sendMessage(TextMessage(text))
    }

    /**
     * 产生系统消息
     *
     * @param message
     */
    fun systemMessageCome(message: IMMessage<*>?) {
        synchronized(this) {
            if (message != null) {
                if (!message.isSelf)
                    message.setRead()
                systemMsgLazy.value.value = message
            }
        }

    }

    public open fun onAttach() {}

    public open fun onDetach() {}

    /**
     * Loads ten messages from the current anchor. The anchor is null on a fresh view model, so the
     * first call gets the latest page.
     */
    public open fun startFetch() {
        loadHistory(10)
        readDraftMessage()
        markMsgRead()
    }

    /**
     * Group conversations (type 2) use the group read call. Every other type is marked read as
     * one-to-one, and neither call passes a completion callback.
     */
    open fun markMsgRead() {
        if (convType == 2) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(peer, null)
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(peer, null)
        }
        return

    }


    /**
     * 语音消息
     *
     * @param path
     * @param duration
     */
    public fun sendVoiceMessage(path: String, duration: Long) {
        val message =  VoiceMessage( path, duration)
        // The cloud custom data is the decimal string of customDataTag, so tag 3 gives "3". Text
        // messages do not carry it.
        message.timMessage.setCloudCustomData(customDataTag.toString())
        sendMessage(message)

        return
    }

    /**
     * 图片消息
     *
     * @param path
     */
    public fun sendImageMessage(path: String?) {
        val file = File(path)
        if (file.exists()) {
            // The limit is 10 * 1024 * 1024 = 10485760 bytes. A file of exactly that size is still
            // sent.
            if (file.length() > 10 * 1024 * 1024) {
                toast("文件过大，发送失败")
            } else {
                val message =  PicMessage(path, false)
                message.timMessage.setCloudCustomData(customDataTag.toString())
                sendMessage(message)
            }
        } else {
            toast("文件不存在，发送失败")
        }

    }

    public fun loadHistory(count: Int) {
        fetchMessageList(count, anchor, object : V2TIMValueCallback<List<IMMessage<*>>> {
            override fun onSuccess(messages: List<IMMessage<*>>?) {
                // The list is replaced, not appended, and is posted even when null or empty. The
                // anchor only moves when the SDK returned something.
                getMsgListLiveData().value = messages
                val pageEnd = lastPageEnd
                if (pageEnd != null) {
                    // The earliest message the SDK returned, taken before filtering, so the next
                    // page starts before it.
                    anchor = pageEnd
                }
            }
            override fun onError(code: Int, desc: String?) {

            }
        })
    }

    /**
     * Results reach the callback already converted to IMMessage. Entries MessageReceiver cannot
     * parse are dropped, so the callback may get fewer than count messages.
     */
    public fun fetchMessageList(count: Int, anchor: V2TIMMessage?, callback: V2TIMValueCallback<List<IMMessage<*>>>) {
        val messageCallback = object : V2TIMValueCallback<List<V2TIMMessage>?> {
            override fun onSuccess(timMessages: List<V2TIMMessage>?) {
                lastPageEnd = timMessages?.lastOrNull()
                val messages = CopyOnWriteArrayList(timMessages).map { message -> MessageReceiver.parseTimMessage(message) }
                // Reversing puts the SDK's last item first. An SDK list m3, m2, m1 becomes m1, m2,
                // m3, and lastPageEnd holds m1.
                val result = messages.reversed()
                        .filterNotNull()
                        // 单聊中非私信的文本消息不展示
                        .filter { message ->
                            if (message.msgType == 1) {
                                val condition = message.convType == 1
                                !(!(message as TextMessage).isPrivateMsg && condition)
                            } else true
                        }
                callback.onSuccess(result)
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }
        }

        // Type 2 reads group history. Every other type, including unknown ones, reads one-to-one
        // history with the same count and anchor.
        when (convType) {
            2 -> V2TIMManager.getMessageManager().getGroupHistoryMessageList(peer, count, anchor, messageCallback)
            else -> V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, count, anchor, messageCallback)
        }
    }
}
