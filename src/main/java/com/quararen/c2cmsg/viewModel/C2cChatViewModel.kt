/*
 * Drives a one-to-one chat with the user in `peer`. onAttach registers a private-message listener
 * and a read-receipt listener with the MessageReceiver singleton, and onDetach removes both.
 * Incoming messages from the peer go to newMessageCome, and the peer's receipt timestamps go into
 * timestampLiveData. Blacklist and invite requests run through launchCommon and post the
 * repository result into a LiveData.
 */
package com.quararen.c2cmsg.viewModel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.common.CommonReposity
import com.galmeto.im.call.C2CPrivateListener
import com.galmeto.im.call.ReceiptListener
import com.galmeto.im.dispatcher.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt

class C2cChatViewModel(application: Application, bundle: Bundle?) :
    BaseMessageViewModel(application, bundle), ReceiptListener {

    val operateLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val transferLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    /**
     * Posts the blacklist call's result to operateLiveData, the same LiveData that operateUser
     * uses for statuses other than 3.
     */
    fun setBlack(uid: String, dellUid: String, command: String) {
        launchCommon({
            operateLiveData.value = getRepo2(CommonReposity::class.java).setChatBlackList(uid, dellUid, command)
        })
    }

    override fun onAttach() {
        MessageReceiver.getInstance().addC2CPrivateListener(c2cMsgListener)
        // This object itself is registered as the ReceiptListener, so receiveReceiptMsg below is
        // called for read receipts.
        MessageReceiver.getInstance().addC2HasReadCPrivateListener(this)
    }

    /**
     * onAttach and onDetach must pass this same instance, or the remove call in onDetach will not
     * match the listener that was added.
     */
    private val c2cMsgListener = object : C2CPrivateListener {
        override fun receivePrivateMsg(imMessage: IMMessage<*>?) {
            // Null messages and messages from anyone other than the current peer are dropped.
            if (imMessage != null && imMessage.sender == peer) {
                imMessage.let {
                    this@C2cChatViewModel.newMessageCome(imMessage)
                }
            }
        }
    }

    override fun onDetach() {
        MessageReceiver.getInstance().removeC2CPrivateListener(c2cMsgListener)
        MessageReceiver.getInstance().removeC2CHasREadPrivateListener(this)
    }

    override fun receiveReceiptMsg(receiptList: MutableList<V2TIMMessageReceipt>?) {
        receiptList?.let {
            for (receipt in it) {
                // Receipts from other users are ignored; if the list holds several receipts from
                // the peer, each one overwrites the value and the last one remains.
                if (receipt.userID == peer) {
                    timestampLiveData.value = receipt.timestamp
                }
            }
        }
    }

    /**
     *判断是否在拉黑名单里
     * */
    fun fetchBlackStatus(uid: String, dellUid: String) {
        launchCommon({
            // The repository result is passed unchanged to the LiveData returned by
            // getIsBlackLiveData.
            var intPrivateMsg = getRepo2(CommonReposity::class.java).isPrivateMsg(uid, dellUid)
            getIsBlackLiveData().value = intPrivateMsg
        })
    }

    /**
     *更改Invite详情
     * */
    fun operateUser(inviteId: Int, status: Int, mode: String) {
        launchCommon({
            // Status 3 submits a contact (推联方式); 1 and 2 are operations on the user.
            (if (status == 3) transferLiveData else operateLiveData).value =
                getRepo2(CommonReposity::class.java).updateInviteDetail(inviteId, status, mode)
        })
    }

}
