package com.quararen.living

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.MicStatusBean
import com.quararen.base.been.room.MsgHistoryBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.service.room.RoomReposity
import com.quararen.im.been.ActionMsgBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RoomVm : AbsRoomVm() {

    private var job: Job? = null
    private val joinInChatLiveData by lazy {
        MutableLiveData<Any>()
    }
    private var hasJoined = false

    private var firstLoad = false
    val consumerInfoLiveData by lazy {
        MutableLiveData<Any>()
    }
    val pitHouseLiveData by lazy {
        MutableLiveData<Any>()
    }
    val roomListLiveData by lazy {
        MutableLiveData<Any>()
    }
    val msgHistoryLiveData by lazy {
        MutableLiveData<List<ActionMsgBean>>()
    }
    val joinMsgLiveData by lazy {
        MutableLiveData<Any>()
    }
    val liveFinishLiveData by lazy {
        MutableLiveData<Any>()
    }
    val radioHourInfoLiveData by lazy {
        MutableLiveData<Any>()
    }
    val followLiveData by lazy {
        MutableLiveData<Any>()
    }


    /**
     * This needs a non-null session that is a ChatRoomInfo, otherwise the !! or the cast throws.
     */
    fun clearMike(type: Int) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            val uid = UserInfoManager.getUid()
            val roomId = AudioRoomManager.roomSession?.roomId!!
            // If this request throws, the lines after it never run, so no toast is shown and no
            // group message is sent.
            reposity.updateRoomNotice(uid, roomId, "$type")
            toast("清除成功")
            val userInfo = UserInfo()
            userInfo.type = type
            // The group message carries the type so other clients can apply the same clear.
            ImSender.send2GroupMessage(
                AudioRoomManager.roomSession?.imGroupId!!,
                MsgUtils.buildMsgJson(
                    MsgType.CLEAR_MIKE, AudioRoomManager.roomSession?.roomId!!, "",
                    (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo, userInfo
                ), null
            )
        }
    }

    fun kickOut(ouid: String) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            reposity.sendRoomMessage(
                AudioRoomManager.roomSession!!.roomId,
                ouid,
                UserInfoManager.getUid()
            )
            toast("踢出成功")
            // An empty string is posted only to signal observers; the value itself is not used.
            liveFinishLiveData.value = ""
        }
    }

    fun micCtrl(context: Context, micIndex: Int, isDown: Boolean, isSilent: Boolean = false
    ) {
        launchCommon {
            val uid = UserInfoManager.userInfo?.uid
            val reposity = getRepo2(RoomReposity::class.java)
            val changeMicStatus = reposity.changeMicStatus(
                UserInfoManager.getUid(),
                AudioRoomManager.roomSession?.roomId!!, "$micIndex"
            )
            // The own status is overwritten from the server reply before the mic position changes.
            val micStatusBean = changeMicStatus.data
            (AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.status =
                micStatusBean.status
            // Type 0 moves the local mic position to the returned way in both branches. Only a
            // non-down call with any other type resets the position to 0.
            if (isDown) {
                if (micStatusBean.type == 0) {
                    AudioRoomManager.setMicPosition(micStatusBean.way)
                }
            } else {
                if (micStatusBean.type == 0) {
                    AudioRoomManager.setMicPosition(micStatusBean.way)
                } else {
                Log.e("123", "下麦77777777777777777777")
                AudioRoomManager.setMicPosition(0)
                }
            }

        }
    }

    fun blackAdd(ouid: String) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            val roomSetting = reposity.updateRoomSetting(
                UserInfoManager.getUid(), ouid, AudioRoomManager.roomSession?.roomId!!
                , "add"
            ).data
            toast("已拉黑")
            liveFinishLiveData.value = ""
        }
    }

    private fun getMsgHistoryList(isRefresh: Boolean) {
        var lastItem: ActionMsgBean? = null
        launchCommon {
            AudioRoomManager.roomSession?.let {
                // The handle keeps only the most recent load, so a later call replaces the
                // reference to an earlier one.
                job = launch {
                    // A refresh always asks from cursor "0". Otherwise the first item currently
                    // shown supplies its msgTime as the cursor, and an empty or unset list also
                    // falls back to "0".
                    if (!isRefresh) {
                        val value = msgHistoryLiveData.value
                        if (null != value && value.size > 0) {
                            lastItem = value[0]
                        }
                    }
                    try {
                        val reposity = getRepo2(RoomReposity::class.java)
                        val msgHistory = reposity.fetchMsgHistory(
                            UserInfoManager.getUid(),
                            it.roomId,
                            lastItem.let { if (it == null) "0" else it.msg.msgTime.toString() }
                        )
                        val msgHistoryData = msgHistory.data
                        msgHistoryData?.records?.let { msgList ->
                            if (msgList.size > 0) {
                                val list = msgList.map { msgHistoryItem ->
                                    convertToActionMsg(msgHistoryItem)
                                }.toMutableList()

                                // This replaces the whole list rather than appending to it. An
                                // empty or missing page leaves the current list untouched.
                                msgHistoryLiveData.value = list
                            }
                        }

                        // Set only after a request that did not throw. A failure just prints the
                        // stack trace and leaves firstLoad unchanged.
                        firstLoad = true

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun chatReport(id: String, reportObject: String, type: String) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            reposity.submitRoomApplication(
                UserInfoManager.getUid(), id, reportObject, type
            )
            toast("举报成功")
        }
    }

    /**
     * Every history record becomes a plain text message with effects 0, whatever it was
     * originally.
     */
    private fun convertToActionMsg(msgHistoryItem: MsgHistoryBean): ActionMsgBean {
        val bean = MsgBean()
        val fromUserInfo = UserInfo().apply {
            nickname = msgHistoryItem.nickname
            uid = msgHistoryItem.user_id
            effects = 0
            avatar = msgHistoryItem.face
            user_role=msgHistoryItem.user_role
            is_guard = msgHistoryItem.is_guard
            first_sign = msgHistoryItem.first_sign
            good_number = msgHistoryItem.good_number
            good_number_state = msgHistoryItem.good_number_state
            mystery = msgHistoryItem.mystery

        }
        bean.userAction = MsgType.TEXT_MSG.value
        bean.msg = Msg().apply {
            content = msgHistoryItem.content
            roomId= msgHistoryItem.room_id.toString()
            this.fromUserInfo=fromUserInfo
        }
        return bean

    }

    fun applyMicOpt(index: Int, userInfo: UserInfo,lifeCircleCallBack:LifeCircleCallBack<MicStatusBean>) {
        launchCommon {
            val reposity = getRepo2(RoomReposity::class.java)
            val fetchMicStatusByIndex = reposity.fetchMicStatusByIndex(
                AudioRoomManager.roomSession?.roomId!!,
                "$index",
                "${userInfo.uid}"
            )
            // The callback only hears about success. If the fetch throws, onSuccess is never
            // called.
            lifeCircleCallBack.onSuccess(fetchMicStatusByIndex.data)
        }
    }
}
