/*
 * Turns received V2TIMMessage objects into C2CMsgBean, builds C2CMsgBean for messages the current
 * user sends locally, and builds room message beans that Gson serializes to JSON. Both kinds of
 * C2CMsgBean use the same type codes: 1 text, 2 image, 3 sound, 4 face, 5 custom. The room
 * builders take the sender from UserInfoManager.instance.userInfo, copy room-role fields from the
 * given RoomUserInfo onto that object and wrap it with the chat id and content in a Msg. Each
 * builder needs a logged-in user, since userInfo is asserted non-null.
 */
package com.quararen.base.helper.im

import android.util.Log
import com.google.gson.Gson
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.MsgUserInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.C2CCustomBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.im.EmojiItemBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.helper.UserInfoManager
import com.galmeto.base.utils.TCUtils
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.UnsupportedEncodingException

object MsgUtils {
    /** The object itself, as callers reach it: MsgUtils.instance. */
    val instance get() = this


    /**
     * Fills the common fields first and then the fields for the element type; any other element
     * type returns a bean with only sender, time, message, id and read flag set.
     */
    fun parseTimMessage(timMessage: V2TIMMessage): C2CMsgBean {
        val msgBean = C2CMsgBean()
        val elemType =
            timMessage.elemType      //只解析文本，图片，语音，表情和自定义消息

        msgBean.sender = timMessage.sender?.let { TCUtils.delImPrefixForString(it) }//消息发送者UserId
        msgBean.time = timMessage.timestamp
        msgBean.timMessage = timMessage
        msgBean.uniqueId = timMessage.msgID//消息ID
        msgBean.read = timMessage.isPeerRead       //对方已读
        when (elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                val elem = timMessage.textElem
                msgBean.msgType = 1
                msgBean.txtContent = elem.text
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                val elem = timMessage.imageElem
                msgBean.msgType = 2

                // If several images share a type, the last one wins; width and height come from
                // the thumbnail only.
                for (image in elem.imageList) {
                    if (image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                        msgBean.thumbnailImg = image.url
                        msgBean.height = image.height
                        msgBean.width = image.width
                    }
                    if (image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                        msgBean.originalImg = image.url
                    }
                }
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> {

                val elem = timMessage.soundElem
                msgBean.msgType = 3
                msgBean.duration = elem.duration
                msgBean.element = elem
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> {
                val elem = timMessage.faceElem
                msgBean.msgType = 4
                try {
                    // Reverses the UTF-8 encoding used by ImSender.sendFaceMessage.
                    msgBean.emojiUrl =
                        String(elem.data, charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM ->  //用于显示自定义消息
            {
                val elem = timMessage.customElem
                var data = ""
                try {
                    data = String(elem.data, charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // Type 5 is set before JSON parsing so it remains if parsing fails. For empty data
                // Gson returns null, so reading realMsgType throws, the catch below handles it,
                // and customBean is left null with type 5.
                msgBean.msgType = 5
                try {
                    val customBean =
                        Gson().fromJson(data, C2CCustomBean::class.java)
                    msgBean.customBean = customBean
                    // On success the custom payload's own realMsgType replaces 5, so a custom
                    // message can be shown as another type.
                    msgBean.msgType = customBean.realMsgType
                    msgBean.txtContent = customBean.content
                } catch (e: Exception) {
                    Log.i("MsgUtils", "解析自定义消息失败 : $data")
                }
            }
        }
        return msgBean
    }

    /**
     * Produces the bean for a message the current user is sending. content means text, image path,
     * sound path or emoji url depending on msgType, or custom JSON for type 5. Any other msgType
     * sets only the common fields.
     */
    fun createLocalMessage(msgType: Int, content: String): C2CMsgBean {
        val msg = C2CMsgBean()
        msg.sender = UserInfoManager.instance.uid
        msg.face = UserInfoManager.instance.userInfo!!.avatar
        msg.msgType = msgType
        // Milliseconds divided by 1000 give seconds.
        msg.time = System.currentTimeMillis() / 1000

        msg.read = false
        // 1 文本，2 图片，3 语音，4 表情，5 自定义
        if (msgType == 2) {
            msg.thumbnailImg = content
            msg.originalImg = content
        }
        if (msgType == 1) {
            msg.txtContent = content
        }
        if (msgType == 4) {
            msg.emojiUrl = content
        }
        if (msgType == 3) {
            msg.soundPath = content
        }
        if (msgType == 5) {
            try {
                // If the JSON fails to parse, customBean stays unset and the bean is still
                // returned.
                msg.customBean =
                    Gson().fromJson(content, C2CCustomBean::class.java)
            } catch (e: Exception) {
            } //解析自定义消息失败
        }
        return msg
    }



    /**
     * This passes toUserInfo explicitly, so when it is omitted here buildMsgBean gets null, not
     * its own default UserInfo().
     */
    fun buildMsgJson(type:MsgType?,chatId: String?, content: String?, incompleteFromUserInfo: RoomUserInfo, toUserInfo: UserInfo? = null, emojiBean: EmojiItemBean? = null, giftBean: GiftItemBean? = null): String {
        val msg = buildMsgBean(type,chatId, content,incompleteFromUserInfo, toUserInfo, emojiBean, giftBean)
        return Gson().toJson(msg)
    }

    fun buildMsgBean(type:MsgType?, chatId: String?, content: String?, incompleteFromUserInfo: RoomUserInfo, toUserInfo: UserInfo? = UserInfo(), emojiBean: EmojiItemBean? = null, giftBean: GiftItemBean? = null): MsgBean {
        // The asserted userInfo throws if none is set. Roles are copied onto it, a null
        // mic_speaking becomes false, and user_role receives is_manager, the same value as
        // _manager.
        val fromUserInfo = UserInfoManager.instance.userInfo!!
        fromUserInfo.first_sign = incompleteFromUserInfo.first_sign
        fromUserInfo.type = incompleteFromUserInfo.type
        fromUserInfo.status = incompleteFromUserInfo.status
        fromUserInfo._guard = incompleteFromUserInfo.is_guard
        fromUserInfo.speak = incompleteFromUserInfo.speak
        fromUserInfo.mic_speaking = incompleteFromUserInfo.mic_speaking ?: false
        fromUserInfo._manager = incompleteFromUserInfo.is_manager
        fromUserInfo.super_manager = incompleteFromUserInfo.super_manager
        fromUserInfo.user_role = incompleteFromUserInfo.is_manager
        fromUserInfo._pk_mvp = incompleteFromUserInfo.is_pk_mvp

        // A null type falls to the else branch with a null userAction. Every branch asserts chatId
        // and content non-null, and the gift branch also asserts giftBean. The emoji branch drops
        // toUserInfo.
        return when (type){
            MsgType.EMOJI -> {
                EmojiItemMsg().apply {
                    userAction = type?.value
                    val msg = Msg().apply {
                        this.chatId = chatId!!
                        this.fromUserInfo = fromUserInfo
                        this.content = content!!
                        this.emojiBean = emojiBean
                    }
                    this.msg = msg
                }
            }
            MsgType.GIFT,MsgType.GIFT_CHEST,MsgType.WINNING_MSG->{
                MsgGiftMsg().apply {
                    userAction = type?.value
                    val msg = Msg().apply {
                        this.chatId = chatId!!
                        this.fromUserInfo = fromUserInfo
                        this.toUserInfo = toUserInfo
                        this.content = content!!
                        this.giftBean = giftBean!!
                    }
                    this.msg = msg
                }
            }

            else-> {
                MsgBean().apply {
                    userAction = type?.value
                    val msg = Msg().apply {
                        this.chatId = chatId!!
                        this.fromUserInfo = fromUserInfo
                        this.toUserInfo = toUserInfo
                        this.content = content!!
                    }
                    this.msg = msg
                }
            }
        }

    }

    /**
     * Without toUserInfos the gift goes to an empty list of receivers.
     */
    fun buildManyPGiftJson(type:MsgType?,chatId: String?, content: String?, incompleteFromUserInfo: RoomUserInfo, toUserInfos:  List<UserInfo> = ArrayList(), giftBean: GiftItemBean? = null): String {
        val msg = buildManyPGiftBean(type,chatId, content,incompleteFromUserInfo, toUserInfos, giftBean)
        return Gson().toJson(msg)
    }

    private fun buildManyPGiftBean(type:MsgType?,chatId: String?, content: String?, incompleteFromUserInfo: RoomUserInfo, toUserInfos:  List<UserInfo> = ArrayList(), giftBean: GiftItemBean? = null): MsgBean {
        val fromUserInfo = UserInfoManager.instance.userInfo!!
        fromUserInfo.first_sign = incompleteFromUserInfo.first_sign
        fromUserInfo.type = incompleteFromUserInfo.type
        fromUserInfo.status = incompleteFromUserInfo.status
        fromUserInfo._guard = incompleteFromUserInfo.is_guard
        fromUserInfo.speak = incompleteFromUserInfo.speak
        fromUserInfo.mic_speaking = incompleteFromUserInfo.mic_speaking ?: false
        fromUserInfo._manager = incompleteFromUserInfo.is_manager
        fromUserInfo.super_manager = incompleteFromUserInfo.super_manager
        fromUserInfo.user_role = incompleteFromUserInfo.is_manager
        fromUserInfo._pk_mvp = incompleteFromUserInfo.is_pk_mvp

        // Each receiver is reduced to avatar, nickname and uid.
        val list = ArrayList<MsgUserInfo>()
        toUserInfos.forEach {
            list.add(MsgUserInfo(it.avatar,it.nickname,it.uid))
        }
        return ManyPGiftMsg().apply {
            // Unlike buildMsgBean, a null type throws here.
            userAction = type!!.value
            val msg = Msg().apply {
                this.chatId = chatId!!
                this.fromUserInfo = fromUserInfo
                this.content = content!!
                this.giftBean = giftBean!!
                this.toUsers = list
            }
            this.msg = msg
        }
    }


}
