/*
 * Builds and sends instant-messaging payloads through the Tencent IM V2TIM SDK, and also handles
 * friend checks and read marks. Every sender that uses MessageBuilder follows one path: it fills
 * an ElemOption with key/value pairs, always starting with "userAction" set to cmd, attaches it to
 * a MessageBuilder for a conversation type and target ID, and passes the caller's send callback to
 * send. The sendMessage overloads add extra keys per cmd value and put a serialised MsgModel under
 * "msg". unionInvite first makes sure of a friend relationship through judgeFriend, then sends a
 * ready-made message and marks the conversation read. The class has no fields, so its methods
 * share no state and need no call order.
 */
package com.galmeto.im

import com.quararen.json.JsonUtil
import com.quararen.logger.LogUtil
import com.galmeto.base.IMConversationType
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.im.call.AddFriendListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback

class MessageSender {

    /**
     * Reports through addFriendResult whether peerId is, or has just been made, a friend. Exactly
     * one of onAddSuccess or onAddFail is reached on each path, so callers such as unionInvite can
     * continue from the listener alone.
     */
    private fun judgeFriend(
        peerId: String,
        addFriendResult: AddFriendListener
    ) {
        // Fetches the whole friend list and scans it here rather than querying the single peer, so
        // the cost grows with the friend count.
        V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>?> {
            override fun onSuccess(timFriends: List<V2TIMFriendInfo>?) {
                var isCuo = false
                // A linear scan that stops at the first friend whose userID equals peerId. For
                // example, with friends [a, b] and peerId b, the flag is set on the second entry
                // and the loop ends.
                for (friend in timFriends!!) {
                    if (friend.userID == peerId) {
                        isCuo = true
                        break
                    }
                }
                if (isCuo) { //存在好友关系
                    addFriendResult.onAddSuccess()
                } else { //不存在好友关系
                    // When the peer is not a friend, a friend request is sent. Success of that
                    // request counts as success here, and the V2TIMFriendOperationResult it
                    // returns is not inspected.
                    addFriend(peerId, object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                        override fun onSuccess(timFriendResults: V2TIMFriendOperationResult) {
                            addFriendResult.onAddSuccess()
                        }

                        override fun onError(code: Int, msg: String) {
                            LogUtil.e("加好友关系失败$msg")
                            addFriendResult.onAddFail(code,msg)
                        }
                    })
                }
            }

            // Failure to read the friend list goes straight to onAddFail, so no friend request is
            // attempted.
            override fun onError(code: Int, msg: String) {
                LogUtil.e("获取好友状态关系失败$msg")
                addFriendResult.onAddFail(code,msg)
            }
        })
    }

    /**
     * 将与该用户的单聊消息标记为已读
     */
    internal fun setAllReadMessage(joinGroupId: String) {
        // joinGroupId is used here as a user ID for a one-to-one conversation. Success and error
        // callbacks are empty, so a failed read mark is silently dropped.
        V2TIMManager.getMessageManager()
            .markC2CMessageAsRead(joinGroupId, object : V2TIMCallback {
                override fun onSuccess() {}

                override fun onError(code: Int, desc: String?) {}
            })
    }

    /**
     * 邀请加好友
     */
    fun addFriend(
        identifier: String,
        callBack: V2TIMValueCallback<V2TIMFriendOperationResult>
    ) {
        // Builds a friend application for the given user and files the new friend under the fixed
        // friend-group name set below. The callback receives the SDK's result directly.
        val application = V2TIMFriendAddApplication(identifier)
        application.friendGroup = "好友"
        V2TIMManager.getFriendshipManager().addFriend(application, callBack)
    }

    fun sendCustomMessage(
        conversation: IMConversationType, strUserId: String, cmd: Int,
        actionParam: String, callback: V2TIMSendCallback<V2TIMMessage>
    ) {
        // Unlike the other senders, this one builds its ElemOption with the argument 2 and carries
        // the caller's actionParam string unchanged.
        MessageBuilder(conversation, strUserId)
            .addElemOption(ElemOption(2).addData("userAction", cmd).addData("actionParam", actionParam))
            .send(callback)
    }
    /**
     * 邀请上座
     *
     * @param strUserId
     * @param param
     * @param timValueCallBack
     */
    fun sendInvitePartnerMessage(
        strUserId: String, cmd: Int, param: String,
        timValueCallBack: V2TIMSendCallback<V2TIMMessage>
    ) {
        // Always sent as a one-to-one message. The sender's ID, nickname and avatar come from
        // UserInfoManager's current user, not from a parameter.
        MessageBuilder(IMConversationType.C2C, strUserId)
            .addElemOption(
                ElemOption()
                    .addData("userAction", cmd)
                    .addData("userId", UserInfoManager.getUserId().toString())
                    .addData("nickName", UserInfoManager.getUserInfo()!!.nickname)
                    .addData("headPic", UserInfoManager.getUserInfo()!!.avatar)
                    .addData("coin", param).addData("param", param)
            )
            .send(timValueCallBack)
    }


    /**
     * Sends the sender's profile fields together with cmd and msg. Only cmd 268 changes what goes
     * under "msg".
     */
    fun sendMessage(
        conversation: IMConversationType, strUserId: String, cmd: Int,
        msg: String, userInfo: UserInfoModel, callback: V2TIMSendCallback<V2TIMMessage>?
    ) {
        // A local var shadows the parameter so that the cmd 268 branch can replace the text before
        // it is packed.
        var msg = msg

        //发飘屏消息
        if (268 == cmd) {
            // For cmd 268 the plain text is wrapped in a MsgModel with the sender's level, charm
            // level, nickname and flags. For example, cmd 268 with msg "hi" sends JSON of that
            // model under "msg", while any other cmd sends "hi" as it is.
            val model = MsgModel()
            model.MsgMode(userInfo.level.toString(), userInfo.charm_level, msg, userInfo.nickname, msg, userInfo.is_viceAgent, userInfo.is_tourist)
            // also hands the JSON string to the assignment, so msg now holds the serialised model.
            JsonUtil.toJson(model).also { msg = it }

        }

        // The same profile keys are sent whatever cmd is. Only the "msg" value differs between 268
        // and other commands.
        MessageBuilder(conversation, strUserId)
            .addElemOption(
                ElemOption()
                    .addData("userAction", cmd)
                    .addData("userId", userInfo.getUid())
                    .addData("nickName", userInfo.nickname)
                    .addData("headPic", userInfo.avatar)
                    .addData("isnewviplabel", userInfo.isnewviplabel)
                    .addData("isgoddesslabel", userInfo.isgoddesslabel)
                    .addData("goddessEffects", userInfo.getGoddessEffects())
                    .addData("msg", msg)
                    .addData("goodnum_type", userInfo.goodnum_type)
                    .addData("level", userInfo.level)
                    .addData("charm_level", userInfo.charm_level)
                    .addData("whichEffect", userInfo.whichEffect)
                    .addData("is_tourist", userInfo.is_tourist)
            )
            .send(callback)
    }

    /**
     * 管理员操作
     */
    fun sendMessageManager(
        conversation: IMConversationType,
        strUserId: String,
        cmd: Int,
        uid: String,
        SilenceType: String,
        silenceTime: String,
        type: String,
        timValueCallBack: V2TIMSendCallback<V2TIMMessage>?
    ) {
        // An admin action payload. The uid and the three string arguments are sent under the keys
        // shown, with no further processing.
        MessageBuilder(conversation, strUserId)
            .addElemOption(
                ElemOption()
                    .addData("userAction", cmd)
                    .addData("userId", uid)
                    .addData("nickName", SilenceType)
                    .addData("headPic", silenceTime)
                    .addData("msg", type)
            )
            .send(timValueCallBack)
    }

    /**
     * 花粉排行榜弹窗
     *
     * @param strUserId
     * @param cmd
     * @param msg
     * @param timValueCallBack
     */
    fun sendPollen(
        conversation: IMConversationType,
        strUserId: String,
        cmd: Int,
        nickName: String,
        msg: String,
        timValueCallBack: V2TIMSendCallback<V2TIMMessage>?
    ) {
        // Carries only cmd, nickname and the text under "normal_Msg". The callback may be null.
        MessageBuilder(conversation, strUserId)
            .addElemOption(
                ElemOption()
                    .addData("userAction", cmd)
                    .addData("nickName", nickName)
                    .addData("normal_Msg", msg)
            )
            .send(timValueCallBack)
    }

    /**
     * 欢迎语
     *
     * @param strUserId
     * @param nickName
     * @param cmd
     * @param timValueCallBack
     */
    fun sendWelcome(
        conversation: IMConversationType,
        strUserId: String,
        cmd: Int,
        nickName: String,
        timValueCallBack: V2TIMSendCallback<V2TIMMessage>?
    ) {
        // The smallest payload in this class: only the action code and the nickname to greet.
        MessageBuilder(conversation, strUserId)
            .addElemOption(
                ElemOption()
                    .addData("userAction", cmd)
                    .addData("nickName", nickName)
            )
            .send(timValueCallBack)
    }

    /**
     * Marks the one-to-one conversation with the message's sender as read. Errors are ignored, the
     * same as in setAllReadMessage.
     */
    fun setReadMessage(timMessage: V2TIMMessage) {
        V2TIMManager.getMessageManager()
            .markC2CMessageAsRead(timMessage.sender, object : V2TIMCallback {
                override fun onSuccess() {}

                override fun onError(code: Int, desc: String?) {}
            })
    }

    /**
     * Sends an already built message after making sure peerId is a friend. conversation.type picks
     * whether joinGroupId is treated as a user receiver ("2") or as a group ("3").
     */
    fun unionInvite(
        conversation: IMConversationType,
        joinGroupId: String,
        message: V2TIMMessage,
        peerId: String
    ) {
        // Both targets start as empty strings. With a type other than "2" or "3", both stay empty
        // when passed to the SDK.
        var receid: String? = ""
        var groupIdd: String? = ""
        val type = conversation.type
        if (type == "2") {
            receid = joinGroupId
        } else if (type == "3") {
            groupIdd = joinGroupId
        }
        // The send happens only inside onAddSuccess, so the message goes out only after
        // judgeFriend confirms or creates the friendship.
        judgeFriend(peerId, object : AddFriendListener {
            override fun onAddSuccess() {
                // The arguments after the two targets are: priority 0, onlineUserOnly false (so
                // offline receivers still get the message), and no offline push info.
                V2TIMManager.getMessageManager()
                    .sendMessage(
                        message,
                        receid,
                        groupIdd,
                        0,
                        false,
                        null,
                        object : V2TIMSendCallback<V2TIMMessage> {
                            override fun onSuccess(message: V2TIMMessage?) { //发送成功
                                // This marks the conversation keyed by joinGroupId as read, as a
                                // group conversation when the message went to a group.
                                if (type == "3") {
                                    V2TIMManager.getMessageManager()
                                        .markGroupMessageAsRead(joinGroupId, object : V2TIMCallback {
                                            override fun onSuccess() {}

                                            override fun onError(code: Int, desc: String?) {}
                                        })
                                } else {
                                    setAllReadMessage(joinGroupId)
                                }
                            }

                            // A send failure is only logged. Nothing is retried and nothing is
                            // reported back to the caller.
                            override fun onError(code: Int, msg: String?) {
                                LogUtil.log("发送c2c消息失败${code}${msg}")
                            }

                            override fun onProgress(progress: Int) {}
                        })
            }

            // If the friend check or the friend request fails, the message is never sent, and this
            // log line is the only trace.
            override fun onAddFail(code: Int,dec: String) {
                LogUtil.e("发送c2c消息失败${code}${dec}")
            }
        })
    }

    //公用发送消息
    fun sendMessage(
        conversation: IMConversationType,
        strUserId: String,
        cmd: Int,
        msg: String
    ) {
        // A send without a callback, so the caller gets no success or failure report.
        MessageBuilder(conversation, strUserId)
            .addElemOption(
                ElemOption()
                    .addData("userAction", cmd)
                    .addData("msg", msg)
            )
            .send(null)
    }

    //公用发送消息
    fun sendMessage(
        conversation: IMConversationType,
        strUserId: String,
        cmd: Int,
        userInfo: UserInfoModel,
        normal: String,
        liveUid: String,
        timValueCallBack: V2TIMSendCallback<V2TIMMessage>
    ) {
        // These profile keys are packed for every cmd. Only cmd 266 adds the follow-related keys
        // below.
        val option = ElemOption()
            .addData("userAction", cmd)
            .addData("userId", userInfo.getUid())
            .addData("nickName", userInfo.nickname)
            .addData("headPic", userInfo.avatar)
            .addData("vipLevel", userInfo.vip_level)
            .addData("isnewviplabel", userInfo.isnewviplabel)
            .addData("isgoddesslabel", userInfo.isgoddesslabel)
            .addData("goodnum_type", userInfo.goodnum_type)
        val model = MsgModel()
        // For any cmd other than 266, the model stays default-constructed, and its JSON is still
        // sent under "msg".
        if (266 == cmd) { //关注消息

            model.MsgMode(userInfo.level.toString(), userInfo.charm_level,userInfo.uid.toString(), liveUid, normal, userInfo.vip_level)
            option.addData("level", userInfo.level)
                .addData("charm_level", userInfo.charm_level)
                .addData("n_SendUid", userInfo.uid)
                .addData("normal_Msg", normal)
                .addData("n_Followuid", liveUid)
        }
        // "msg" is always added after the branch, so it reflects whichever model state the branch
        // left.
        option.addData("msg", JsonUtil.toJson(model))

        MessageBuilder(conversation, strUserId).addElemOption(option).send(timValueCallBack)
    }

    fun sendMessage(
        conversation: IMConversationType,
        strUserId: String,
        cmd: Int,
        userInfo: UserInfoModel,
        normal: String,
        whisper_cmd: String?,
        whisperToId: String?,
        sendToName: String?,
        atString: String?,
        enterModel: NewEnterModel?,
        roomInfoModel: RoomInfoModel?,
        timValueCallBack: V2TIMSendCallback<V2TIMMessage>?
    ) {
        // The fan-club and PK values come from nullable models through safe calls. When
        // enterModel, its fans, or roomInfoModel is null, the value passed to addData is null.
        val option = ElemOption()
            .addData("userAction", cmd)
            .addData("userId", userInfo.getUid())
            .addData("nickName", userInfo.nickname)
            .addData("headPic", userInfo.avatar)
            .addData("isnewviplabel", userInfo.isnewviplabel)
            .addData("isgoddesslabel", userInfo.isgoddesslabel)
            .addData("goodnum_type", userInfo.goodnum_type)
            .addData("fans_level",enterModel?.fans?.fans_level)
            .addData("fans_name",enterModel?.fans?.fans_Name)
            .addData("newLabel",enterModel?.newLabel)
            .addData("topPK",roomInfoModel?.topPK)
            .addData("topPK_user",roomInfoModel?.topPK_user)

        // Only 261 fills this default model in place, while 262, 260 and 265 replace it. Any other cmd
        // serialises the model as it was constructed.
        var model = MsgModel()
        // Cmd 261 fills the existing model in place and also puts the plain text under
        // "normal_Msg". As a result, the text travels both inside the "msg" JSON and on its own.
        if (261 == cmd) { //聊天消息

            model.MsgMode(
                userInfo.level.toString(),
                userInfo.charm_level,
                normal,
                userInfo.nickname, userInfo.vip_level,
                userInfo.is_viceAgent,
                userInfo.is_tourist
            )
            option.addData("normal_Msg", normal)
                .addData("enterRoom", userInfo.nickname).addData("level", userInfo.level)
                .addData("charm_level", userInfo.charm_level).addData("is_tourist",userInfo.is_tourist)
        } else if (262 == cmd) { //私聊消息

            // Cmd 262 replaces the model with a smaller one that holds level, charm level, text
            // and the tourist flag.
            model =
                MsgModel(
                    userInfo.level.toString(),
                    userInfo.charm_level,
                    normal,
                    userInfo.is_tourist
                )
            option.addData("level", userInfo.level)
                .addData("charm_level", userInfo.charm_level)
                .addData("normal_Msg", normal)
                .addData("is_tourist",userInfo.is_tourist)
        } else if (260 == cmd) { //心灵喇叭

            // Cmd 260 carries the whisper and mention fields. Any of whisper_cmd, whisperToId,
            // sendToName or atString may be null and are passed into the model as they are.
            model =
                MsgModel(
                    userInfo.level.toString(),
                    userInfo.charm_level,
                    userInfo.vip_level,
                    normal,
                    whisper_cmd,
                    whisperToId,
                    sendToName,
                    atString,
                    userInfo.is_tourist
                )
            // The sender's nickname goes under "n_loveMsg". speak_type comes from enterModel's
            // fans data and is null when that data is absent.
            option.addData("n_loveMsg", userInfo.nickname)
                .addData("level", userInfo.level)
                .addData("charm_level", userInfo.charm_level)
                .addData("speak_type", enterModel?.fans?.speak_type)
                .addData("normal_Msg", normal)
                .addData("is_tourist",userInfo.is_tourist)
        } else if (265 == cmd) { //是否粉丝团
            // The model built here is assigned, so "msg" carries the fan-club data for this cmd.
            model = MsgModel(
                userInfo.level.toString(),
                userInfo.charm_level,
                userInfo.vip_level.toString(),
                normal,
                userInfo.nickname.toString()
            )
        }
        // Serialised after the branch, so cmds 261, 262, 260 and 265 each send their own model,
        // and any other cmd sends a default one.
        option.addData("msg", JsonUtil.toJson(model))

        MessageBuilder(conversation, strUserId).addElemOption(option).send(timValueCallBack)
    }

    fun sendMessage(
        conversation: IMConversationType,
        strUserId: String,
        cmd: Int,
        userInfo: UserInfoModel,
        normal: String,
        whisper_cmd: String?,
        whisperToId: String?,
        sendToName: String?,
        atString: String?,
        timValueCallBack: V2TIMSendCallback<V2TIMMessage>?
    ) {
        // The same flow as the overload above, but with no fan-club, label or PK keys, because
        // this variant takes no enter or room model.
        val option = ElemOption()
            .addData("userAction", cmd)
            .addData("userId", userInfo.getUid())
            .addData("nickName", userInfo.nickname)
            .addData("headPic", userInfo.avatar)
            .addData("isnewviplabel", userInfo.isnewviplabel)
            .addData("isgoddesslabel", userInfo.isgoddesslabel)
            .addData("goodnum_type", userInfo.goodnum_type)

        // The default model is filled only by 261 and replaced by 262, 260 and 265. Any other cmd
        // serialises it unchanged.
        var model = MsgModel()
        if (261 == cmd) { //聊天消息

            model.MsgMode(
                userInfo.level.toString(),
                userInfo.charm_level,
                normal,
                userInfo.nickname, userInfo.vip_level,
                userInfo.is_viceAgent,
                userInfo.is_tourist
            )
            option.addData("normal_Msg", normal)
                .addData("enterRoom", userInfo.nickname).addData("level", userInfo.level)
                .addData("charm_level", userInfo.charm_level).addData("is_tourist",userInfo.is_tourist)
        } else if (262 == cmd) { //私聊消息

            model =
                MsgModel(
                    userInfo.level.toString(),
                    userInfo.charm_level,
                    normal,
                    userInfo.is_tourist
                )
            option.addData("level", userInfo.level)
                .addData("charm_level", userInfo.charm_level)
                .addData("normal_Msg", normal)
                .addData("is_tourist",userInfo.is_tourist)
        } else if (260 == cmd) { //心灵喇叭

            // The whisper and mention fields are passed as given, nulls included, the same as in
            // the other overload.
            model =
                MsgModel(
                    userInfo.level.toString(),
                    userInfo.charm_level,
                    userInfo.vip_level,
                    normal,
                    whisper_cmd,
                    whisperToId,
                    sendToName,
                    atString,
                    userInfo.is_tourist
                )
            // Unlike the overload that takes enterModel, no "speak_type" key is added here.
            option.addData("n_loveMsg", userInfo.nickname)
                .addData("level", userInfo.level)
                .addData("charm_level", userInfo.charm_level)
                .addData("normal_Msg", normal)
                .addData("is_tourist",userInfo.is_tourist)
        } else if (265 == cmd) { //是否粉丝团
            // The model built here is assigned, so "msg" carries the fan-club data for this cmd.
            model = MsgModel(
                userInfo.level.toString(),
                userInfo.charm_level,
                userInfo.vip_level.toString(),
                normal,
                userInfo.nickname.toString()
            )
        }
        // The model reached through the cmd branch is serialised into "msg" just before sending.
        option.addData("msg", JsonUtil.toJson(model))

        // The callback may be null, and in that case send is given null.
        MessageBuilder(conversation, strUserId).addElemOption(option).send(timValueCallBack)
    }
}
