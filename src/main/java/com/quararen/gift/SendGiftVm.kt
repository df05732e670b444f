/*
 * Sends gifts from the current user in a live audio room, and in one-to-one chat, through
 * GiftReposity, then reports the outcome to the room and to the caller. sendGift is the entry
 * point: it runs the account, teenager-mode, recipient and gift checks, then picks one sender by
 * the type code. Each room sender makes one repository call inside launchSendGift and rebuilds a
 * MikeBean from the reply for sendMikeRefresh. It then posts a gift message to the room's IM group
 * and calls the matching OnSendGiftListener method. All room paths read
 * AudioRoomManager.roomSession with !!, so they need an active room session.
 */
package com.quararen.gift

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.GiftMaiweiInfoBean
import com.quararen.base.been.MikeBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgType
import com.quararen.base.config.DataConfig
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchCommon
import com.quararen.base.ext.launchSendGift
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.git.GiftReposity
import com.quararen.base.service.income.InComeReposity
import com.quararen.gift.listener.OnSendGiftListener
import com.quararen.json.JsonUtil
import org.json.JSONException
import org.json.JSONObject

class SendGiftVm(application: Application, arguments: Bundle?) : BaseViewModel(application, arguments) {

    /**
     * Holds the gift the UI has selected; it is created on first access and written only through
     * setGiftLiveData.
     */
    val giftLiveData: MutableLiveData<GiftItemBean> by lazy {
        MutableLiveData<GiftItemBean>()
    }

    /**
     * The checks run in a fixed order and any failure shows a toast and stops. The order is the
     * certification gate, the teenager mode check, the recipient check (skipped for type 12), the
     * gift check, then per-type rules. A num of -1 means the gift's default count, so for example
     * -1 with giftBean.number 5 sends 5. Each type is matched by a separate if, so a type code not
     * listed here does nothing.
     */
    fun sendGift(type: Int, num: Int, micList: List<UserInfo>, onSendGiftListener: OnSendGiftListener) {
        // An account with certification 1 must have identify_status 2 before it can send.
        if (UserInfoManager.getUserInfo()?.certification == 1) {
            if (UserInfoManager.getUserInfo()?.identify_status != 2) {
                toast("请完成填写防沉迷信息")
                return
            }
        }
        val giftBean = GiftManager.getInstance().getSelectedGift(type)
        var sendNum = num
        val list = micList.filter { it.isSelected }
        if (DataConfig.getTeenagerMode() == 1) {
            toast("您当前处于青少年模式，无法进行该操作")
            return
        }
        // Type 12 opens a chest and needs no recipient, so an empty selection is allowed only for
        // it.
        if (list.isEmpty() && type != 12) {
            toast("请选择收礼人")
            return
        }
        if (giftBean == null) {
            toast("请选择礼物")
            return
        }
        if (sendNum == -1) {
            sendNum = giftBean.number
        }
        //普通礼物
        if (type == 1) {
            if (list.size > 1) {
                toast("不支持给多个人送礼")
                return
            }
            sendCommonGift(type, sendNum, list, giftBean, onSendGiftListener)
        }
        // Type 11 has no single-recipient limit, unlike type 1.
        if (type == 11) {
            sendCommonGift(type, sendNum, list, giftBean, onSendGiftListener)
        }
        //背包礼物
        if (type == 4) {
            // Pack gifts of kind 0 may go to several recipients at any count; other kinds go to
            // exactly one recipient, one at a time.
            if (giftBean.kind == 0) {
                sendPackGift(sendNum, list, giftBean, onSendGiftListener)
            } else {
                if (list.size > 1) {
                    toast("不支持给多个人送礼")
                    return
                }
                if (sendNum != 1) {
                    toast("背包中的幸运礼物每次最多送一个哦！")
                    return
                }
                sendPackGift(sendNum, list, giftBean, onSendGiftListener)
            }
        }
        //守护礼物
        if (type == 3) {
            sendGuardGift(sendNum, list, giftBean, onSendGiftListener)
        }
        //开宝箱
        if (type == 12) {
            sendChestGift(sendNum, list, giftBean, onSendGiftListener)
        }
        //贵族礼物
        if (type == 7) {
            // This uses !! on getUserInfo, so it throws if no user is loaded.
            if (!UserInfoManager.getUserInfo()!!.noble_status) {
                toast("开通贵族才能赠送哦～")
                return
            }
            sendNobleGift(sendNum, list, giftBean, onSendGiftListener)
        }
    }


    /**
     * A reply code of 400 shows the server message and calls no listener method, so the UI gets
     * neither success nor failure. Type 1 comes from sendGift with exactly one recipient, which
     * makes userList[0] that recipient. Type 1 uses the multi-gift message with the server's mutil
     * value and reports a single success; other types send the plain gift message.
     */
    fun sendCommonGift(type: Int, num: Int, userList: List<UserInfo>, gift: GiftItemBean, onSendGiftListener: OnSendGiftListener) {
        launchSendGift({
            val res = getRepo(GiftReposity::class.java).sendGift(UserInfoManager.uid, num.toString(), buildUserJson(userList), gift.id.toString(), AudioRoomManager.roomSession!!.roomId)
            //判断礼物能否发送
            if (res.code == 400) {
                toast(res.message)
                return@launchSendGift
            }
            val mikeBean = MikeBean()
            mikeBean.mike = res.data.mike
            mikeBean.own_mike = res.data.own_mike
            mikeBean.serial_number = res.data.serial_number
            sendMikeRefresh(mikeBean)
            if (type == 1) {
                sendMultiGiftMessage(num, userList, gift, res.data.mutil)
                onSendGiftListener.onSendSingleGiftSuccess(res.data, gift, num,
                        userList[0].user_id.toString(), userList[0].nickname, com.galmeto.base.helper.UserInfoManager.getUserInfo())
            } else {
                sendGiftMessage(num, userList, gift)
                onSendGiftListener.onSendGiftSuccess(res.data)
            }

        }, {
            // This is the failure lambda for the whole send, which reports onSendFail.
            onSendGiftListener.onSendFail()
        })

    }


    /**
     * Position carries the gift count. Only the first selected user receives the gift. Unlike the
     * other senders, the guard path sends no mike refresh.
     */
    private fun sendGuardGift(position: Int, selectedList: List<UserInfo>, giftBean: GiftItemBean, listener: OnSendGiftListener) {
        launchSendGift({
            val res = getRepo(GiftReposity::class.java).sendGuardGift(UserInfoManager.loginToken, position.toString(), UserInfoManager.uid, selectedList[0].user_id.toString(), giftBean.id.toString(), AudioRoomManager.roomSession!!.roomId)
            sendGiftMessage(position, selectedList, giftBean)
            listener.onSendGuardGiftSuccess(giftBean.id, res)
        }, {
            listener.onSendFail()
        })
    }

    private fun sendNobleGift(position: Int, selectedList: List<UserInfo>, giftBean: GiftItemBean, listener: OnSendGiftListener) {
        launchSendGift({
            var res: DiamondsBean? = null
            val roomSession = AudioRoomManager.roomSession!!
            // A roomType other than 2 sends to every selected user as a JSON map. Room type 2
            // sends to the first user's uid only, not to their user_id.
            if (roomSession.roomType != 2) {
                res = getRepo(GiftReposity::class.java).sendNobleGift(UserInfoManager.loginToken, position.toString(), UserInfoManager.uid,
                        buildUserJson(selectedList), giftBean.id.toString(), roomSession.roomId)
            } else {
                res = getRepo(GiftReposity::class.java).sendNobleGiftToUser(UserInfoManager.loginToken, position.toString(), UserInfoManager.uid,
                        selectedList[0].uid, giftBean.id.toString(), roomSession.roomId)
            }
            val mikeBean = MikeBean()
            mikeBean.mike = res!!.mike
            mikeBean.own_mike = res.own_mike
            mikeBean.serial_number = res.serial_number
            sendMikeRefresh(mikeBean)
            sendGiftMessage(position, selectedList, giftBean)
            listener.onSendNobleGiftSuccess(res)
        }, {
            listener.onSendFail()
        })
    }


    /**
     * In the first branch the count goes out as position, with a fixed 1 as a separate argument,
     * and the reply is unwrapped from .data.
     */
    private fun sendPackGift(position: Int, selectedList: List<UserInfo>, giftBean: GiftItemBean, listener: OnSendGiftListener) {
        launchSendGift({
            val roomSession = AudioRoomManager.roomSession!!
            val res: DiamondsBean
            if (roomSession.roomType != 2) {
                res = getRepo(GiftReposity::class.java).sendPackGift(UserInfoManager.uid, position.toString(), buildUserJson(selectedList),
                        giftBean.id.toString(), 1, roomSession.roomId).data
            } else {

                res = getRepo(GiftReposity::class.java).sendPackGiftToUser(UserInfoManager.loginToken, position.toString(), UserInfoManager.uid,
                        selectedList[0].uid, giftBean.id.toString(), roomSession.roomId)
            }
            val mikeBean = MikeBean()
            mikeBean.mike = res.mike
            mikeBean.own_mike = res.own_mike
            mikeBean.serial_number = res.serial_number
            sendMikeRefresh(mikeBean)
            sendGiftMessage(position, selectedList, giftBean)
            // The listener gets the total number of items used, so 3 each to 2 recipients reports
            // 6.
            listener.onSendPackGiftSuccess(position * selectedList.size, giftBean, res)
        }, {
            listener.onSendFail()
        })
    }

    /**
     * Only the success result is passed on; no error callback is given to launchCommon here.
     */
    fun fetchGiftMaiInfo(lifeCircleCallBack: LifeCircleCallBack<GiftMaiweiInfoBean>) {
        launchCommon({
            val maiweiInfo = getRepo(InComeReposity::class.java).getGiftMaiInfo(UserInfoManager.uid, AudioRoomManager.roomSession!!.roomId)
            lifeCircleCallBack.onSuccess(maiweiInfo.data)
        })
    }

    /**
     * This sets giftNum, category and multi_num on the passed bean itself, so the values stay on
     * that object after the call. The cast to ChatRoomInfo throws if the session is another type.
     */
    private fun sendMultiGiftMessage(position: Int, selectedList: List<UserInfo>, giftBean: GiftItemBean, multi: String) {
        giftBean.giftNum = position.toString()
        giftBean.category = "11"
        giftBean.multi_num = multi
        ImSender.send2GroupMessage(AudioRoomManager.roomSession?.imGroupId!!, MsgUtils.buildManyPGiftJson(MsgType.GIFT_MANY_PEOPLE, AudioRoomManager.roomSession?.roomId!!, "", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo, selectedList, giftBean), null)
    }


    /**
     * The MikeBean is wrapped in a Msg and then in a MikeMsg tagged REFRESH_MIKE. It is serialized
     * to JSON and sent to the room's IM group so other clients reload mike state.
     */
    private fun sendMikeRefresh(mikeBean: MikeBean) {
        val chatMsg = MikeMsg()
        val msg = Msg()
        msg.chatId = AudioRoomManager.roomSession?.roomId!!
        msg.mikeBean = mikeBean
        chatMsg.msg = msg
        chatMsg.userAction = MsgType.REFRESH_MIKE.value
        ImSender.send2GroupMessage(AudioRoomManager.roomSession?.imGroupId!!, JsonUtil.toJson(chatMsg), null)

    }

    /**
     * Same message as sendMultiGiftMessage but without multi_num. It still writes giftNum and
     * category onto the passed bean.
     */
    private fun sendGiftMessage(position: Int, selectedList: List<UserInfo>, giftBean: GiftItemBean) {
        giftBean.giftNum = position.toString()
        giftBean.category = "11"
        ImSender.send2GroupMessage(AudioRoomManager.roomSession?.imGroupId!!, MsgUtils.buildManyPGiftJson(MsgType.GIFT_MANY_PEOPLE, AudioRoomManager.roomSession?.roomId!!, "", (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo, selectedList, giftBean), null)

    }


    @SuppressLint("CheckResult")
    fun setGiftLiveData(item: GiftItemBean) {
        // LiveData.setValue must be called on the main thread.
        giftLiveData.value = item
    }

    /**
     * Each selected user's type is the key and user_id the value, so two users with types 1 and 2
     * and ids 10 and 20 give {"1":10,"2":20}. A second user of the same type overwrites the first.
     * Unselected users are skipped again here, and an empty list gives {}.
     */
    private fun buildUserJson(selectedList: List<UserInfo>): String {
        val jsonObj = JSONObject()

        for (item in selectedList) {
            if (item.isSelected) {
                try {
                    jsonObj.put(item.type.toString(), item.user_id)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return jsonObj.toString()
    }


    /**
     * The recipient list is not sent; the chest is opened for the current user with sendNum, and
     * code 400 stops with a toast as in sendCommonGift.
     */
    private fun sendChestGift(sendNum: Int, selectedList: List<UserInfo>, giftBean: GiftItemBean, listener: OnSendGiftListener) {
        launchSendGift({
            val res = getRepo(GiftReposity::class.java).openChest(UserInfoManager.uid, giftBean.id.toString(), sendNum, AudioRoomManager.roomSession!!.roomId)
            if (res.code == 400) {
                toast(res.message)
                return@launchSendGift
            }
            // The count is stored on the bean so onOpenChestSuccess can read it.
            giftBean.giftNum = sendNum.toString()
            listener.onOpenChestSuccess(res.data, giftBean)
        }, {
            listener.onSendFail()
        })
    }

    /**
     * This applies the same certification gate as sendGift, but without the teenager mode or room
     * checks, since no room session is used.
     */
    fun sendC2CGift(type: Int, getId: String, giftId: String, lifeCircleCallBack: LifeCircleCallBack<DiamondsBean>) {
        if (UserInfoManager.getUserInfo()?.certification == 1) {
            if (UserInfoManager.getUserInfo()?.identify_status != 2) {
                toast("请完成填写防沉迷信息")
                return
            }
        }
        launchSendGift({
            val res = getRepo(GiftReposity::class.java).sendC2CGift(UserInfoManager.loginToken, type.toString(), UserInfoManager.uid, getId, giftId)
            // The cached account balance is updated from the reply before the caller is told of
            // success.
            UserInfoManager.getUserGiftInfo().accountBalance = res.balance.toLong()
            lifeCircleCallBack.onSuccess(res)
        }, {
            // Any failure reaches the caller as a bare Exception with no message or cause.
            lifeCircleCallBack.onError(Exception())
        })
    }

    /**
     * The diamonds reply is passed through unchanged, and no error callback is given.
     */
    fun fetchDiamonds(lifeCircleCallBack: LifeCircleCallBack<DiamondsBean>) {
        launchCommon({
            val res = getRepo(InComeReposity::class.java).getDiamonds(UserInfoManager.loginToken)
            lifeCircleCallBack.onSuccess(res)
        })
    }
}
