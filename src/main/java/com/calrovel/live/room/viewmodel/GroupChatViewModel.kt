/*
 * Passes incoming IM group messages and group system messages for this chat's group on to the
 * handlers inherited from BaseMessageViewModel. Two listeners are registered with the
 * MessageReceiver singleton in onAttach and removed in onDetach, so messages reach this view model
 * only between those two calls. Each listener checks the group id against peer before forwarding,
 * and a null message is dropped. Separately, fansBriefList loads a fan list for an anchor id into
 * fansListLiveData.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FansChatReposity
import com.galmeto.im.call.ChatGroupSystemMsgListener
import com.galmeto.im.call.GroupMsgListener
import com.galmeto.im.dispatcher.MessageReceiver
import com.galmeto.im.msg.IMMessage
import java.util.Collections

class GroupChatViewModel(application: Application, data: Bundle?) :
    BaseMessageViewModel(application,data) {

    val fansListLiveData by lazy {
        MutableLiveData<CommonParseModel<FansListModel>>()
    }

    /**
     * Forwards ordinary group messages to newMessageCome.
     */
    private val groupMsgListener = object : GroupMsgListener {
        override fun receiveGroupMsg(imMessage: IMMessage<*>?, groupId: String?) {
            if (isMyGroup(groupId)) {
                imMessage?.run {
                    newMessageCome(this)
                }
            }
        }
    }

    /**
     * Forwards group system messages to systemMessageCome instead.
     */
    private val chatGroupSystemMsgListener = object : ChatGroupSystemMsgListener {
        override fun receiveChatGroupSystemMsg(imMessage: IMMessage<*>?, groupId: String?) {
            if (isMyGroup(groupId)) {
                imMessage?.run {
                    systemMessageCome(this)
                }
            }
        }
    }

    /**
     * An empty peer accepts every group, for example peer "" with group "g2" gives true. Otherwise
     * the ids must match: peer "g1" with group "g2" gives false, and a null group id gives false.
     */
    private fun isMyGroup(groupId: String?): Boolean {
        return if (TextUtils.isEmpty(peer)) {
            true
        } else {
            TextUtils.equals(groupId, peer)
        }
    }


    @SuppressLint("CheckResult")
    fun fansBriefList(auid: String) {
        getRepo(FansChatReposity::class.java)
            .fansBriefList(UserInfoManager.getUserId(), auid)
            .subscribe({
                fansListLiveData.value = it
            }, {
                showToastLiveData.value = it.message
            })
    }

    override fun onAttach() {
        super.onAttach()
        // The list holds peer as it is at attach time, while isMyGroup reads peer again on every
        // message.
        val list = Collections.singletonList(peer)
        MessageReceiver.getInstance()
            .addGroupListener(groupMsgListener, list)
        MessageReceiver.getInstance()
            .addChatGroupSystemListener(chatGroupSystemMsgListener, list)
    }

    override fun onDetach() {
        super.onDetach()
        // Removing both listeners stops the singleton from calling into this view model after
        // detach.
        MessageReceiver.getInstance().removeGroupListener(groupMsgListener)
        MessageReceiver.getInstance().removeChatGroupSystemListener(chatGroupSystemMsgListener)
    }

    /**
     * Adds nothing to the inherited fetch.
     */
    override fun startFetch() {
        super.startFetch()
    }
}
