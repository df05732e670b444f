/*
 * A base view model that tracks the current room's IM groups. On creation it registers with
 * AudioRoomManager as a monitor and engine callback, and onCleared undoes both and the IM
 * listener. On a room change or a resume, it registers the IM listener once, runs monitorImAction,
 * then points the listener at the session's group ids.
 */
package com.fenrinor.asbroom.audiolive

import android.app.Application
import android.os.Bundle
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.meldenix.vm.BaseViewModel
import com.quararen.im.parser.ImActionMsgListener

abstract class AbsChannelVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application), RoomStatusMonitor,
    KdRtcEnginRoomCallBack {
    val channeMsgMonitor = ImActionMsgListener()

    init {
        AudioRoomManager.addMonitor(this)
        AudioRoomManager.registEngineCallBack(this, true)
    }


    override fun onCleared() {
        super.onCleared()
        channeMsgMonitor.unregisterListener();
        AudioRoomManager.removeMonitor(this);
        AudioRoomManager.registEngineCallBack(this, false)
    }


    override fun onResumeFromMin(roomSession: RoomSession) {
        // The isRegistered check keeps monitorImAction from running again on later room switches,
        // while the group ids are updated every time.
        if (!channeMsgMonitor.isRegistered) {
            channeMsgMonitor.registerListener();
            monitorImAction();
        }
        channeMsgMonitor.imGroupId = roomSession.imGroupId;
        channeMsgMonitor.bigImGroupId = roomSession.bigImGroupId
    }

    override fun onRoomSessionChange(roomSession: RoomSession) {
        if (!channeMsgMonitor.isRegistered) {
            channeMsgMonitor.registerListener()
            monitorImAction()
        }
        channeMsgMonitor.imGroupId = roomSession.imGroupId
        channeMsgMonitor.bigImGroupId = roomSession.bigImGroupId

    }

    public abstract fun monitorImAction()


    override fun onMinimizeWindow() {
    }

    override fun onCloseRoom() {
    }
}
