/*
 * Loads official-message summaries, paged official-message lists and fan-group details through
 * MessageReposity, putting each successful response into its own LiveData, and connects the
 * Tencent IM SDK to chat data. An SDK listener forwards incoming fan-group messages and non-admin
 * one-to-one messages to newMessageLiveData; setConversationListener registers it and onCleared
 * removes it. getGroupConversations filters the SDK conversation list in the same way and maps
 * each kept entry through buildConversation into ConversationBean rows. unReadNummm is shared by
 * those two methods: it is reset at the start of each load and summed row by row.
 */
package com.calrovel.live.outroom.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.base.been.ConversationBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.helper.im.MsgUtils
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.FansGroupInfoModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.OfficeMsgModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.MessageReposity
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

class MessageViewModel(application: Application) : BaseViewModel(application) {

    val officeLiveData = MutableLiveData<CommonParseModel<OfficeMsgModel>>()
    val groupInfoLiveData by lazy { MutableLiveData<CommonParseModel<FansGroupInfoModel>>() }
    val officeMsgListLiveData by lazy { MutableLiveData<CommonListResult<OfficeMsgListModel>>() }
    val newMessageLiveData by lazy { MutableLiveData<V2TIMMessage>() }
    val conversationsLiveData by lazy { MutableLiveData<List<ConversationBean>>() }
    var unReadNummm: Int = 0


    /**
     * Requires a logged-in user, because the !! on getLoginInfo() throws when it returns null; a
     * failed request only prints its stack trace and leaves officeLiveData unchanged.
     */
    fun sysPage() {
        getRepo(MessageReposity::class.java)
            .sysPage(UserInfoManager.getLoginInfo()!!.uid)
            .subscribe({
                officeLiveData.value = it
            }, {
                it.printStackTrace()
            })
    }


    fun sysPageInfo(type: Int, page: Int) {
        // The backend pages the official messages by page and page size; type only picks the
        // icon the list shows.
        getRepo(MessageReposity::class.java)
            .sysPageInfo(page, 20)
            .subscribe({
                officeMsgListLiveData.value = it
            }, {
                // On failure only a log line is written, so observers of officeMsgListLiveData get
                // nothing for that page.
                LogUtil.log("请求sysPageInfo失败")
            })
    }


    /**
     * 粉丝团
     */
    fun fansGroupMsgInfo(auid: String) {
        getRepo(MessageReposity::class.java)
            .fansGroupMsgInfo(auid)
            .subscribe({
                groupInfoLiveData.value = it
            }, {
                // A failure here is shown to the user through showToastLiveData, using the
                // throwable's message.
                showToastLiveData.value = it.message
                LogUtil.log("请求fansGroupMsgInfo失败")
            })
    }


    //****************************************消息数据**************************************************//
    private val v2TIMAdvancedMsgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            // A message passes if its group ID contains "_fans" or it has a user ID, and is then
            // dropped if that user ID contains "admin"; e.g. userID "u1" is forwarded, "admin01"
            // is not, and a group message with null userID is forwarded only for a "_fans" group.
            if (msg?.groupID?.contains("_fans") == true || msg?.userID != null) {
                if (msg!!.userID != null && msg.userID.contains("admin")) {
                    //官方消息不需要更新
                } else {
                    newMessageLiveData.value = msg
                }
            }
        }
    }

    fun setConversationListener() {
        // Removing before adding keeps repeated calls from registering the listener twice, which
        // would deliver each message twice.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);
    }

    override fun onCleared() {
        // The SDK holds the listener, which captures this ViewModel, so it is detached here to
        // stop deliveries after clearing.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener)
        super.onCleared()
    }

    /**
     * 删除会话和本地消息
     */
    fun deleteConversationAndLocalMsgs(peer: String): Boolean {
        // The SDK call has no callback, so true is returned at once, whatever the deletion's
        // outcome.
        V2TIMManager.getConversationManager().deleteConversation(peer, null)
        return true
    }


    /**
     * 删除群会话
     */
    fun delGroupConversation(peer: String) {
        V2TIMManager.getConversationManager().deleteConversation(peer, null)
    }

    /**
     * 获取群聊会话
     */
    fun getGroupConversations() {
        // Reset first because buildConversation adds each row's unread count to this field.
        unReadNummm = 0
        val list = arrayListOf<ConversationBean>()
        // Requests a single page: from sequence 0, at most 100 conversations.
        V2TIMManager.getConversationManager().getConversationList(
            0,
            100, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(conList: V2TIMConversationResult?) {
                    conList?.conversationList?.let {
                        for (item in it) {
                            // In the IM SDK type 2 is a group conversation and type 1 a one-to-one
                            // conversation; only fan groups and non-admin users become rows.
                            if ((item.type == 2 && item.groupID?.contains("_fans") == true)) {
                                buildConversation(item)?.let { chatBean ->
                                    list.add(chatBean)
                                }
                            } else if (1 == item.type && item.userID != null) {
                                if (!item.userID.contains("admin")) {//非官方消息，需要展示给用户看
                                    buildConversation(item)?.let { chatBean ->
                                        list.add(chatBean)
                                    }
                                }
                            }
                        }
                        // Published whenever the SDK returns a list, even an empty one; e.g. a
                        // "_fans" group, user "admin" and user "u1" give two rows.
                        conversationsLiveData.value = list
                    }
                }

                // Errors are ignored: conversationsLiveData keeps its old list and ImHelper's
                // total is not updated.
                override fun onError(code: Int, desc: String?) {
                }

            })

    }


    private fun buildConversation(item: V2TIMConversation): ConversationBean {
        val chatBean = ConversationBean()
        if (item.userID != null) {
            chatBean.setUser_id(item.userID)
        } else {
            chatBean.setUser_id(item.groupID)
        }
        chatBean.identifier = item.conversationID
        chatBean.unReadNum = item.unreadCount
        chatBean.nickname = item.showName
        chatBean.groupName = item.showName
        chatBean.face = item.faceUrl
        // These fixed values, including the placeholder content and msgType 1, remain when the
        // last message has an unhandled element type or reading it fails.
        chatBean.gender = 1
        chatBean.relation = 1
        chatBean.content = "[未知消息]"
        chatBean.msgType = 1
        chatBean.conversationType = item.type
        // Running total across one load: with unread counts 3 then 5, ImHelper receives 3 and then
        // 8, so the last call carries the full sum.
        unReadNummm += chatBean.unReadNum
        ImHelper.setUnreadTotal(unReadNummm)
        try {
            // If the conversation has no last message, reading its timestamp throws, and the catch
            // below leaves time unset and the defaults in place.
            val message = item.lastMessage
            chatBean.time = message.timestamp
            // msgType codes here are 1 text, 2 image, 3 sound and 4 face; custom messages take
            // both type and text from MsgUtils.parseTimMessage.
            if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                val textElem = message.textElem
                chatBean.msgType = 1
                chatBean.content = textElem.text
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                chatBean.msgType = 2
                chatBean.content = "[图片]"
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                chatBean.msgType = 3
                chatBean.content = "[语音]"
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE) {
                chatBean.msgType = 4
                chatBean.content = "[表情]"
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                val c2CMsgBean: C2CMsgBean = MsgUtils.parseTimMessage(message)
                chatBean.msgType = c2CMsgBean.msgType
                chatBean.content = c2CMsgBean.txtContent
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return chatBean
    }


}
