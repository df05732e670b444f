package com.quararen.living.callback

import com.quararen.im.been.ActionMsgBean

/**
 * 房间 IM 消息回调（ChannelVm 收到房间群消息后分发）
 */
interface RoomMsgCallback {
    fun onActionMsg(bean: ActionMsgBean)
}
