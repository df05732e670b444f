/*
 * Drives a group chat whose group id is held in `peer`. Attaching subscribes a normal-message
 * listener and a system-message listener, scoped to that one group, and detaching removes them.
 * Both listeners run isMyGroup as a filter, then send messages to newMessageCome or
 * systemMessageCome. fansBriefList runs an RxJava request whose subscription is held in a
 * CompositeDisposable, which is cleared when the ViewModel is cleared.
 */
package com.quararen.c2cmsg.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.quararen.base.ext.getRepo2
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FansChatReposity
import com.galmeto.im.call.ChatGroupSystemMsgListener
import com.galmeto.im.call.GroupMsgListener
import com.galmeto.im.dispatcher.MessageReceiver
import com.galmeto.im.msg.IMMessage
import io.reactivex.disposables.CompositeDisposable

class GroupChatViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data) {

    val fansListLiveData: MutableLiveData<CommonParseModel<FansListModel>> by lazy { MutableLiveData<CommonParseModel<FansListModel>>() }

    /**
     * Holds every fansBriefList subscription so that onCleared can dispose of any still pending.
     */
    private val requests = CompositeDisposable()

    override fun onCleared() {
        // Disposing here stops a late result or error from updating fansListLiveData or showing a
        // toast after the ViewModel is gone.
        requests.clear()
        super.onCleared()
    }

    override fun onAttach() {
        super.onAttach()

        // The receiver is told to deliver messages for this single group id only.
        val groupIds = listOf(peer)


        MessageReceiver.getInstance().addGroupListener(groupMsgListener, groupIds)
        MessageReceiver.getInstance().addChatGroupSystemListener(chatGroupSystemMsgListener, groupIds)
    }

    override fun onDetach() {
        super.onDetach()

        // Removes the same instances that onAttach added.
        MessageReceiver.getInstance().removeGroupListener(groupMsgListener)
        MessageReceiver.getInstance().removeChatGroupSystemListener(chatGroupSystemMsgListener)
    }

    /**
     * Adds nothing; it only delegates to the base class.
     */
    override fun startFetch() {
        super.startFetch()
    }

    private val groupMsgListener = object : GroupMsgListener {
        override fun receiveGroupMsg(imMessage: IMMessage<*>?, groupId: String?) {
            if (!isMyGroup(groupId)) {
                return
            }

            imMessage?.let {
                newMessageCome(imMessage)
            }
        }
    }


    private val chatGroupSystemMsgListener = object : ChatGroupSystemMsgListener {
        override fun receiveChatGroupSystemMsg(imMessage: IMMessage<*>?, groupId: String?) {
            if (!isMyGroup(groupId)) {
                return
            }

            imMessage?.let {
                systemMessageCome(imMessage)
            }
        }
    }


    /**
     * An empty peer accepts every group; otherwise the id must match exactly. For example, with
     * peer "g1", the id "g1" passes, while "g2" and null are both rejected.
     */
    private fun isMyGroup(groupId: String?): Boolean {
        if (TextUtils.isEmpty(peer)) {
            return true
        }

        if (TextUtils.equals(groupId, peer)) {
            return true
        }

        return false
    }

    @SuppressLint("CheckResult")
    fun fansBriefList(auid: String) {
        // The subscription is added to `requests` so onCleared can dispose of it. On success the
        // model is posted to fansListLiveData; on error the exception message is shown as a toast.
        requests.add(getRepo2(FansChatReposity::class.java)
                .fansBriefList(UserInfoManager.getUserId(), auid)
                .subscribe({
                    fansListLiveData.value = it
                }, {
                    toast(it.message)
                }))
    }
}
