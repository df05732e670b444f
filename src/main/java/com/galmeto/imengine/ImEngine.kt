package com.galmeto.imengine

import com.galmeto.im.UserinfoProvider
import com.galmeto.im.call.JoinGroupListener
import com.galmeto.im.call.TCChatRoomListener
import com.quararen.ut.AppCache
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Signs the user in to IM (start), keeps their IM profile, and joins the chat-room groups asked for, handing
 * each room's messages, its end and its server notices to the room's listener. stop leaves the rooms, release
 * signs out.
 */
class ImEngine private constructor() {

    private var provider: UserinfoProvider? = null
    private val loginCallbacks = CopyOnWriteArrayList<V2TIMCallback>()
    private val chatRooms = LinkedHashMap<String, TCChatRoomListener>()
    private val joinedRooms = HashSet<String>()
    private var signingIn = false

    private val roomMsgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            val groupId = msg.groupID ?: return
            val listener = chatRooms[groupId] ?: return
            val profile = V2TIMUserFullInfo().apply {
                setNickname(msg.nickName)
                faceUrl = msg.faceUrl
            }
            listener.onReceiveRoomGroupMsg(msg.elemType, msg.textElem?.text, profile, groupId)
        }
    }

    private val roomGroupListener = object : V2TIMGroupListener() {
        override fun onGroupDismissed(groupID: String, opUser: V2TIMGroupMemberInfo) {
            joinedRooms.remove(groupID)
            chatRooms[groupID]?.onGroupDelete(groupID, opUser.userID)
        }

        override fun onReceiveRESTCustomData(groupID: String, customData: ByteArray) {
            chatRooms[groupID]?.onReceiveRoomSystemMsg(String(customData, Charsets.UTF_8), groupID)
        }
    }

    fun init(config: ImSdkConfig, userinfoProvider: UserinfoProvider) {
        provider = userinfoProvider
        V2TIMManager.getInstance().initSDK(AppCache.getContext(), config.sdkAppId)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(roomMsgListener)
        V2TIMManager.getInstance().addGroupListener(roomGroupListener)
    }

    /** add true: hear the result of every sign-in; false: stop hearing it. */
    fun setLoginCallback(callback: V2TIMCallback, add: Boolean) {
        if (add) loginCallbacks.addIfAbsent(callback) else loginCallbacks.remove(callback)
    }

    /** Signs in (once) with the provider's user, then joins the chat rooms asked for. */
    fun start() {
        val user = provider ?: return
        val uid = user.getUid()
        if (V2TIMManager.getInstance().loginUser == uid) {
            joinRooms()
            return
        }
        if (signingIn) return
        signingIn = true
        V2TIMManager.getInstance().login(uid, user.getSign(), object : V2TIMCallback {
            override fun onSuccess() {
                signingIn = false
                // The provider's getters throw until the main screen has loaded the user's info;
                // the self info is then set later (ImHelper.updateSelfInfo on entering a room).
                runCatching {
                    V2TIMUserFullInfo().apply {
                        setNickname(user.getNickName())
                        faceUrl = user.getAvatar()
                    }
                }.onSuccess { V2TIMManager.getInstance().setSelfInfo(it, null) }
                joinRooms()
                loginCallbacks.forEach { it.onSuccess() }
            }

            override fun onError(code: Int, desc: String) {
                signingIn = false
                loginCallbacks.forEach { it.onError(code, desc) }
            }
        })
    }

    /** Leaves the chat rooms joined. */
    fun stop() {
        joinedRooms.forEach { V2TIMManager.getInstance().quitGroup(it, null) }
        joinedRooms.clear()
    }

    /** Forgets the rooms and signs out. */
    fun release() {
        chatRooms.clear()
        joinedRooms.clear()
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(roomMsgListener)
        V2TIMManager.getInstance().removeGroupListener(roomGroupListener)
        V2TIMManager.getInstance().logout(null)
    }

    /** Hears the chat room groupId through listener; joined once signed in. */
    fun addChatRoomListener(groupId: String, listener: TCChatRoomListener) {
        if (groupId.isEmpty()) return
        chatRooms[groupId] = listener
    }

    fun joinGroup(groupId: String, listener: JoinGroupListener) {
        V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
            override fun onSuccess() {
                listener.onJoinSuccess(groupId)
            }

            override fun onError(code: Int, desc: String?) {
                listener.onJoinFail(groupId, code, desc)
            }
        })
    }

    private fun joinRooms() {
        chatRooms.keys.filter { it !in joinedRooms }.forEach { groupId ->
            V2TIMManager.getInstance().joinGroup(groupId, "", object : V2TIMCallback {
                override fun onSuccess() {
                    joinedRooms.add(groupId)
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
        }
    }

    companion object {
        private val instance = ImEngine()

        @JvmStatic
        fun getInstance(): ImEngine = instance
    }
}
