/*
 * Links the room screen to the room's IM traffic through the monitor inherited from AbsChannelVm.
 * The handlers added by monitorImAction forward to roomMsgCallback and drop actions until attach
 * sets it. sendBean times each group send and posts the elapsed milliseconds. clear unregisters
 * the monitor and forgets the page.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AbsChannelVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.im.ImSender
import com.quararen.im.ImCallback
import com.quararen.im.been.ActionMsgBean
import com.quararen.json.JsonUtil
import com.quararen.living.callback.RoomMsgCallback

/**
 * 房间消息通道：监听当前房间 IM 群的动作消息交给房间页（RoomMsgCallback），
 * 发送房间消息，并记录本页公屏消息与消息发送延时。
 */
class ChannelVm(application: Application, bundle: Bundle?) : AbsChannelVm(application, bundle) {
    /**
     * Set by attach; cleared by both clear and onCleared.
     */
    private var roomMsgCallback: RoomMsgCallback? = null

    /** 本页的公屏消息 */
    var messages: ArrayList<ActionMsgBean> = ArrayList()

    /** 公屏筛选类型 */
    var filterType = 0

    private val delayLiveData by lazy { MutableLiveData<Int>() }

    /**
     * 房间页接收房间消息和私聊消息
     */
    fun attach(activity: RoomActivity) {
        roomMsgCallback = activity
        activity.attach()
    }

    fun delayLiveData(): LiveData<Int> = delayLiveData

    override fun monitorImAction() {
        // Adds one handler per MsgType value, and each accepts any ActionMsgBean, so every listed
        // action code reaches the callback.
        MsgType.values().forEach { type ->
            channeMsgMonitor.addListener<ActionMsgBean>(type.value) { bean ->
                roomMsgCallback?.onActionMsg(bean)
            }
        }
    }

    fun addMsg(bean: ActionMsgBean) {
        messages.add(bean)
    }

    /** 历史消息 */
    fun showAction(list: ArrayList<ActionMsgBean>) {
        // Inserted at index 0, so history stays ahead of the messages that addMsg already
        // appended.
        messages.addAll(0, list)
    }

    /**
     * 发到房间群；发送成功时记下这条消息的往返延时（毫秒）
     */
    fun sendBean(bean: MsgBean) {
        // With no room session or IM group, nothing is sent and no delay is posted.
        val groupId = AudioRoomManager.roomSession?.imGroupId ?: return
        val start = SystemClock.elapsedRealtime()
        ImSender.send2GroupMessage(groupId, JsonUtil.toJson(bean), object : ImCallback {
            override fun onSuccess() {
                // A send started at 1000 ms that succeeds at 1180 ms posts 180; a failed send
                // posts nothing.
                delayLiveData.postValue((SystemClock.elapsedRealtime() - start).toInt())
            }

            override fun onFail(code: Int, error: String?) {
            }
        })
    }

    override fun onJoinImGroupError(code: Int, msg: String?) {
    }

    /** 离开房间页：不再接收、清空本页消息 */
    fun clear() {
        channeMsgMonitor.unregister()
        messages.clear()
        roomMsgCallback = null
    }

    override fun onCleared() {
        super.onCleared()
        roomMsgCallback = null
    }
}
