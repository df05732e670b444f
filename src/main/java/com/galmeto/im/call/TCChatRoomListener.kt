package com.galmeto.im.call

import com.tencent.imsdk.v2.V2TIMUserFullInfo

/** Hears a chat-room group: its messages, its end, and what the server pushes to it. */
interface TCChatRoomListener {
    /** A message of the group: its element type, its text, who sent it. */
    fun onReceiveRoomGroupMsg(type: Int, content: String?, timUserProfile: V2TIMUserFullInfo?, mRoomid: String?)

    fun onGroupDelete(groupId: String?, senderId: String?)

    fun onReceiveRoomSystemMsg(msg: String, groupId: String?)
}
