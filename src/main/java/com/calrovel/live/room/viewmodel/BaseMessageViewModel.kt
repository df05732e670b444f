/*
 * Drives one Tencent IM conversation screen. It loads history ten messages at a time, reads the
 * conversation's draft, marks messages read, sends messages with one automatic resend, and
 * publishes all results through LiveData fields. Paging relies on shared state: the inner
 * getMessageList stores the raw last SDK message in lastPageEnd before it calls back, and the
 * outer getMessageList then copies that value into anchor so the next call continues from there.
 * Incoming messages, system messages and successfully sent messages pass through synchronized
 * handlers, which mark other users' messages read before posting them.
 */
package com.calrovel.live.room.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.utils.TCUtils
import com.galmeto.im.dispatcher.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.TextMessage
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback

abstract class BaseMessageViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * The Bundle value goes through TCUtils.addImPrefix, and the result is the peer id used in
     * every SDK call. The value is null when data is null.
     */
    protected val peer: String? = TCUtils.addImPrefix(data?.getString("conv_peer", ""))
    private val conversationType = V2TIMConversation.V2TIM_GROUP
    /**
     * Counts send failures in realSendMessage. At 0 one automatic resend is allowed, and at higher
     * values the failure toast is shown. Any successful send resets it to 0.
     */
    var sendTime = 0

    open fun onAttach() {
        markMsgRead()
    }

    open fun onDetach() {}

    /**
     * Requests the history page before the current anchor, which is null on first use, and then
     * asks for the saved draft.
     */
    open fun startFetch() {
        getMessageList()
        readDraftMessage()
    }

    private fun markMsgRead() {
        if (conversationType == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(peer, null)
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(peer, null)
        }
    }

    private fun readDraftMessage() {
        V2TIMManager.getConversationManager().getConversation(peer, object : V2TIMValueCallback<V2TIMConversation> {
            override fun onSuccess(conversation: V2TIMConversation?) {
                // Only a non-null draft is posted, so an earlier draft value stays when the
                // conversation has none.
                if (conversation != null && conversation.draftText != null) {
                    this@BaseMessageViewModel.draftMessageLiveData.value = conversation.draftText
                }
            }

            override fun onError(code: Int, desc: String?) {

            }
        })
    }


    val draftMessageLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val msgListLiveData: MutableLiveData<List<IMMessage<*>>> by lazy { MutableLiveData<List<IMMessage<*>>>() }

    val newMsgLiveData: MutableLiveData<IMMessage<*>> by lazy { MutableLiveData<IMMessage<*>>() }

    val systemMsgLiveData: MutableLiveData<IMMessage<*>> by lazy { MutableLiveData<IMMessage<*>>() }

    /**
     * Null means paging starts from the newest message. After each non-empty page it holds that
     * page's last raw SDK message.
     */
    var anchor: V2TIMMessage? = null

    /**
     * Written by the inner getMessageList before its callback runs. It becomes null after an empty
     * or null result.
     */
    private var lastPageEnd: V2TIMMessage? = null


    /**
     * 获取历史记录
     *
     */
    fun getMessageList() {
        getMessageList(anchor = anchor, object : V2TIMValueCallback<List<IMMessage<*>>> {
            override fun onSuccess(list: List<IMMessage<*>>?) {
                msgListLiveData.value = list
                // An empty page leaves anchor unchanged, so the next call requests the same range
                // again.
                val pageEnd = lastPageEnd
                if (pageEnd != null) {
                    // The last message the SDK returned, taken before filtering. The next call
                    // pages on from it.
                    anchor = pageEnd
                }
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.log("" + code + desc)
            }
        })
    }


    /**
     * @param imMessage 新消息到来调用此方法
     */
    @Synchronized
    fun newMessageCome(imMessage: IMMessage<*>?) {
        if (imMessage != null) {
            // Only messages from others are marked read. Setting value directly means this must
            // run on the main thread, as LiveData requires.
            if (!imMessage.isSelf) {
                imMessage.setRead()
            }
            newMsgLiveData.value = imMessage
        }
    }


    /**
     * @param imMessage 系统消息
     */
    @Synchronized
    fun systemMessageCome(imMessage: IMMessage<*>?) {
        if (imMessage != null) {
            if (!imMessage.isSelf) {
                imMessage.setRead()
            }
            systemMsgLiveData.value = imMessage
        }
    }

    /**
     * @param imMessage 发送消息
     */
    fun sendMessage(imMessage: IMMessage<*>) {
        realSendMessage(imMessage)
    }


    fun sendTextMessage(text: String) {
        sendMessage(TextMessage(text))
    }

    private fun realSendMessage(imMessage: IMMessage<*>) {
        var receiver = ""
        var groupId = ""
        when (conversationType) {
            V2TIMConversation.V2TIM_C2C -> receiver = peer ?: ""
            V2TIMConversation.V2TIM_GROUP -> groupId = peer ?: ""
        }
        // Only one of receiver or groupId is filled, chosen by conversationType. The message goes
        // out at default priority, with onlineUserOnly false and no offline push info.
        V2TIMManager.getMessageManager().sendMessage(imMessage.buildTimMsg(), receiver, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, object : V2TIMSendCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage?) {
                sendTime = 0
                if (t != null) {
                    LogUtil.log("realSendMessage--发送消息成功")
                    // The original IMMessage is shown as new, not the message object the SDK
                    // returns.
                    newMessageCome(imMessage)
                }
            }

            override fun onProgress(i: Int) {

            }

            override fun onError(i: Int, s: String?) {
                LogUtil.log("realSendMessage--发送消息失败--> $s")
                // Trace: the first failure sees 0 and resends, then the counter becomes 1. If that
                // resend also fails, it sees 1 and shows the toast, and the counter becomes 2.
                if (sendTime == 0) {
                    realSendMessage(imMessage)
                } else {
                    ToastUtil.show(AppCache.getContext(), "消息发送失败")
                }
                sendTime++
            }
        })

    }

    fun getMessageList(anchor: V2TIMMessage?, callback: V2TIMValueCallback<List<IMMessage<*>>>) {
        val o = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(listV2Message: List<V2TIMMessage>?) {
                // Taken from the raw list before parsing, reversing and filtering, so paging can
                // continue even when every message on the page is filtered out.
                lastPageEnd = listV2Message?.lastOrNull()
                // Each SDK message is parsed and the order is reversed. Null parse results are
                // dropped, and text messages with convType 1 that are not private messages are
                // removed. Other message types pass through unchanged.
                val imMessages = listV2Message?.map {
                    MessageReceiver.parseTimMessage(it)
                }?.reversed()?.filterNotNull()?.filter {
                    if (it.msgType == IMMessage.MSG_TEXT) {//过滤掉无用私信
                        !(it.convType == 1
                                && !(it as TextMessage).isPrivateMsg())
                    } else {
                        true
                    }
                }
                callback?.onSuccess(imMessages)
            }

            override fun onError(code: Int, desc: String?) {
                callback?.onError(code, desc)
            }
        }
        // Asks for up to 10 messages before anchor. A null anchor starts from the latest message.
        if (conversationType == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(peer, 10, anchor, o)
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 10, anchor, o)
        }
    }
}
