package com.quararen.base.helper.im

import android.app.Application
import com.google.gson.JsonParser
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.im.CCMLotteryMsgBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.im.PkInfoMsg
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.config.EnvironmentConfig
import com.quararen.im.ImManager
import com.quararen.im.ImMsgDispatcher
import com.quararen.im.been.ActionMsgBean
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.json.JsonUtil
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * The app's IM helper: init joins the IM layers (the parsers of ImMsgDispatcher, ImManager's SDK
 * listeners, and ImConnectManager's listeners to the IM link coming back), and it keeps the
 * one-to-one conversation list, the unread total and the read receipts.
 */
object ImHelper {

    interface OnUnReadMsgListener {
        /** count: the unread total; -1 when the conversations changed and should be fetched again. */
        fun onUnReadCountChanged(count: Int)
    }

    interface OnMessageReceiptListener {
        /** peer has read what the signed-in user sent it. */
        fun onMessageReceipt(peer: String)
    }

    /** The one-to-one conversations (with a last message) as last fetched. */
    var conversationList2: List<ConversationBean> = emptyList()
        private set

    private val unReadListeners = ArrayList<OnUnReadMsgListener>()
    private var receiptListener: OnMessageReceiptListener? = null

    /** The room messages: the JSON of a MsgBean kind, chosen by its userAction. */
    private val groupTextParser: (String) -> ActionMsgBean? = parse@{ text ->
        val action = try {
            JsonParser.parseString(text).asJsonObject.get("userAction")?.asInt
        } catch (e: Exception) {
            null
        } ?: return@parse null
        val type = when (action) {
            MsgType.EMOJI.value -> EmojiItemMsg::class.java
            MsgType.GIFT.value, MsgType.GIFT_CHEST.value, MsgType.WINNING_MSG.value,
            MsgType.FULL_SERVICE_GIFT.value -> MsgGiftMsg::class.java
            MsgType.GIFT_MANY_PEOPLE.value -> ManyPGiftMsg::class.java
            MsgType.REFRESH_MIKE.value -> MikeMsg::class.java
            MsgType.REFRESH_HAT.value -> HatChangeMsg::class.java
            MsgType.ROOM_PK_START.value, MsgType.ROOM_PK_RANK_CHANGE.value, MsgType.ROOM_PK_OVERTIME.value,
            MsgType.ROOM_PK_PUNISH_START.value -> PkInfoMsg::class.java
            MsgType.RED_PACKET_MSG.value, MsgType.RED_PACKET_BOARDCAST.value -> RedPacketMsg::class.java
            MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value -> CCMLotteryMsgBean::class.java
            MsgType.SERVERS_EGGY.value, MsgType.SERVERS_GATHER_MILK.value, MsgType.SERVERS_GIFT.value,
            MsgType.SERVERS_GODDESS_BIG_REWARD.value, MsgType.SERVERS_GODDESS_BIG_REWARD_DANMAKU.value,
            MsgType.SERVERS_GODDESS_PRICE.value, MsgType.SERVERS_IMMORTAL_SPIRIT.value,
            MsgType.SERVERS_LUCK_GRAB.value, MsgType.SERVERS_REFRESH_BANNER.value -> NormalMsg::class.java
            else -> MsgBean::class.java
        }
        JsonUtil.fromJson(text, type)
    }

    private val receiptListenerSdk = object : V2TIMAdvancedMsgListener() {
        override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>) {
            receiptList.forEach { receiptListener?.onMessageReceipt(it.userID) }
        }
    }

    /** The IM link is back: an open room catches up on what it missed (ImConnectListener.onConnected). */
    private val connectListener = object : V2TIMSDKListener() {
        override fun onConnectSuccess() {
            ImConnectManager.listeners.toList().forEach { it.onConnected() }
        }
    }

    /** Keeps the conversation list up to date as one-to-one messages arrive. */
    private val c2cListener = object : C2CimMsgListener {
        override fun onMessage(msg: com.quararen.im.been.C2CMsg): Boolean {
            refreshConversations()
            return false
        }
    }

    fun init(application: Application) {
        ImManager.application = application
        if (ImMsgDispatcher.sysGroupParsers.isEmpty()) {
            ImMsgDispatcher.sysGroupParsers.add { text -> groupTextParser(text) }
            ImMsgDispatcher.c2cParsers.add { msg -> MsgUtils.parseTimMessage(msg) }
            ImMsgDispatcher.systemGroupParsers.add { type, data, groupId ->
                if (type == "TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE") {
                    MsgBean().apply { userAction = MsgType.DELETE_GROUP.value }
                } else {
                    groupTextParser(data)
                }?.apply { imGroupId = groupId }
            }
            ImMsgDispatcher.c2cListener = c2cListener
            ImManager.addListener()
            V2TIMManager.getMessageManager().addAdvancedMsgListener(receiptListenerSdk)
            V2TIMManager.getInstance().addIMSDKListener(connectListener)
        }
    }

    /** The IM id of a user: their id with the IM prefix (kept when already there). */
    private fun imId(id: String): String {
        val prefix = EnvironmentConfig.instance.imConfig.prefix
        return if (id.startsWith(prefix)) id else prefix + id
    }

    fun toConversationBean(conversation: V2TIMConversation): ConversationBean {
        val bean = ConversationBean()
        bean.user_id = conversation.userID ?: conversation.groupID
        bean.identifier = conversation.userID ?: conversation.groupID
        bean.nickname = conversation.showName
        bean.groupName = conversation.showName
        bean.face = conversation.faceUrl
        bean.unReadNum = conversation.unreadCount
        bean.conversationType = conversation.type
        conversation.lastMessage?.let { last ->
            val msg = MsgUtils.parseTimMessage(last)
            bean.time = last.timestamp
            bean.msgType = msg.msgType
            bean.content = when (msg.msgType) {
                2 -> "[图片]"
                3 -> "[语音]"
                4 -> "[表情]"
                else -> msg.txtContent
            }
        }
        return bean
    }

    /** Fetches the one-to-one conversations again into conversationList2. */
    fun refreshConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult) {
                conversationList2 = result.conversationList
                    .filter { it.type == V2TIMConversation.V2TIM_C2C && it.lastMessage != null }
                    .map { toConversationBean(it) }
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    fun addUnReadListener(listener: OnUnReadMsgListener) {
        if (listener !in unReadListeners) unReadListeners.add(listener)
    }

    fun removeUnReadListener(listener: OnUnReadMsgListener) {
        unReadListeners.remove(listener)
    }

    fun setUnreadTotal(total: Int) {
        unReadListeners.toList().forEach { it.onUnReadCountChanged(total) }
    }

    /** Deletes the conversation with uid; the list listeners are told to fetch again. */
    fun deleteConversation2(uid: String, callback: V2TIMCallback) {
        V2TIMManager.getConversationManager().deleteConversation(imId(uid), object : V2TIMCallback {
            override fun onSuccess() {
                conversationList2 = conversationList2.filter { it.user_id != imId(uid) }
                refreshConversations()
                unReadListeners.toList().forEach { it.onUnReadCountChanged(-1) }
                callback.onSuccess()
            }

            override fun onError(code: Int, desc: String?) {
                callback.onError(code, desc)
            }
        })
    }

    fun markPeerRead(peer: String) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(imId(peer), null)
    }

    /** The latest count messages with chatId, newest first as the IM gives them; the screens reverse them. */
    fun getMessageList(chatId: String, count: Int, callback: GetLocalMessageCallBack) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(imId(chatId), count, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(list: List<V2TIMMessage>) {
                    val beans = list.map { MsgUtils.parseTimMessage(it) }.toMutableList()
                    callback.onSuccess(beans, beans.size.toLong())
                }

                override fun onError(code: Int, desc: String?) {
                    callback.onError(code, desc)
                }
            })
    }

    fun setMessageReceiptListener(listener: OnMessageReceiptListener?) {
        receiptListener = listener
    }

    fun quitBigGroup(groupId: String) {
        V2TIMManager.getInstance().quitGroup(groupId, null)
    }

    /** Shows the signed-in user in IM with this nickname, gender ("1" male, "2" female) and avatar. */
    fun updateSelfInfo(nickname: String?, gender: String, avatar: String?, vipLevel: String?, callback: UpdateSelfInfoCallback) {
        val info = V2TIMUserFullInfo().apply {
            setNickname(nickname)
            faceUrl = avatar
            this.gender = gender.toIntOrNull() ?: 0
        }
        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onSuccess() = callback.onSuccess()

            override fun onError(code: Int, desc: String?) = callback.onError("profile", code, desc)
        })
    }

    abstract class UpdateSelfInfoCallback {
        abstract fun onSuccess()

        abstract fun onError(module: String?, code: Int, desc: String?)
    }
}
