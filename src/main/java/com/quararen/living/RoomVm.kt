package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.BannerBean
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.DiversionSwitchModel
import com.quararen.base.been.HeartBeatBean
import com.quararen.base.been.PitMikeBean
import com.quararen.base.been.SingleUserInfo
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.FollowResultBean
import com.quararen.base.been.room.LiveFinishBean
import com.quararen.base.been.room.MsgHistoryBean
import com.quararen.base.been.room.PitHouseBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.been.room.TextStatusBean
import com.quararen.base.config.getMusicFlag
import com.quararen.base.config.setMusicFlag
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.music.MusicManager
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect

class RoomVm(application: Application, bundle: Bundle?) : AbsRoomVm(application, bundle) {
    private var hasJoined = false
    private var chatOpen = false
    private var firstLoad = false

    val joinInChatLiveData by lazy {
        MutableLiveData<ChatRoomInfo>()
    }

    val enterRoomLiveData by lazy {
        MutableLiveData<EnterRoomBean>()
    }

    val houseOwnerInfoLiveData by lazy {
        MutableLiveData<UserInfo>()
    }

    val consumerInfoLiveData by lazy {
        MutableLiveData<RoomUserInfo>()
    }

    private val pitHouseLiveData by lazy {
        MutableLiveData<PitHouseBean>()
    }

    private val pitInfoLiveData by lazy {
        MutableLiveData<PitMikeBean>()
    }

    private val roomListLiveData by lazy {
        MutableLiveData<Any>()
    }

    val uidMapLiveData by lazy {
        MutableLiveData<HashMap<String, Int>>()
    }

    private val applyListLiveData by lazy {
        MutableLiveData<List<UserInfo>>()
    }

    private val msgHistoryLiveData by lazy {
        MutableLiveData<List<MsgHistoryBean>>()
    }

    val joinMsgLiveData by lazy {
        MutableLiveData<ActionMsgBean>()
    }

    val textStatusLiveData by lazy {
        MutableLiveData<TextStatusBean>()
    }

    private val redPacketBaseLiveData by lazy {
        MutableLiveData<Any>()
    }

    val joinRoomNeedPwdLiveData by lazy {
        MutableLiveData<RoomSession>()
    }

    val liveFinishLiveData by lazy {
        MutableLiveData<LiveFinishBean>()
    }

    val singleInfoLiveData by lazy {
        MutableLiveData<SingleUserInfo>()
    }

    val bannerLiveData by lazy {
        MutableLiveData<List<BannerBean>>()
    }

    val followChatLiveData by lazy {
        MutableLiveData<FollowResultBean>()
    }

    private val radioHourInfoLiveData by lazy {
        MutableLiveData<Any>()
    }

    private val refreshRoomInfoLiveData by lazy {
        MutableLiveData<Any>()
    }

    private val appearLiveData by lazy {
        MutableLiveData<Any>()
    }

    private val roomUsersLiveData by lazy {
        MutableLiveData<List<UserInfo>>()
    }

    val micCountDownLiveData by lazy {
        MutableLiveData<ArrayList<UserInfo>>()
    }

    val updatePicsMikeLiveData by lazy {
        MutableLiveData<PitMikeBean>()
    }

    val uinfoModelLiveData by lazy {
        MutableLiveData<UinfoModel>()
    }

    val followLiveData by lazy {
        MutableLiveData<Any>()
    }

    private val pkTeamInfoLiveData by lazy {
        MutableLiveData<Any>()
    }

    private val pkConfigLiveData by lazy {
        MutableLiveData<Any>()
    }

    val heartBeatLiveData by lazy {
        MutableLiveData<HeartBeatBean>()
    }

    private val pushUserLiveData by lazy {
        MutableLiveData<Any>()
    }

    val diversionSwitchLiveData by lazy {
        MutableLiveData<DiversionSwitchModel>()
    }

    val finishHttpLiveData by lazy {
        MutableLiveData<Any>()
    }

    private var msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            // Messages without a sender are only kept for fans groups; admin messages are dropped
            var isFans = msg?.groupID?.contains("_fans") ?: false
            if (!isFans && msg?.userID == null) {
                return
            }

            // A null msg never gets here, because it gives isFans false and a null userID, so the
            // check above returns. Any sender whose ID contains "admin" is dropped, even in a fans
            // group.
            if (msg!!.userID?.contains("admin") == true) {
                return
            }

            newMessageLiveData.value = msg
        }
    }

    /**
     * This is lazy, so msgListener can post to it even though it is declared later.
     */
    val newMessageLiveData by lazy {
        MutableLiveData<V2TIMMessage>()
    }

    private var job: Job? = null

    override fun afterRoomSessionChange(
        roleType: RoleType,
        isFromMin: Boolean,
        roomSession: RoomSession,
        block: (Boolean) -> Unit
    ) {
        firstLoad = false
        if (!isFromMin) {
            launchCommon({
                hasJoined = false
                job?.cancel()
                if (!AudioRoomManager.getRoomSession()?.roomId.isNullOrEmpty()) {
                    // A roomType of 2 fetches the live finish data. Every other type fetches the
                    // red packets received by the current user. Both are skipped when there is no
                    // room ID.
                    if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                        getRepo2(RoomReposity::class.java).fetchLiveFinish(
                            AudioRoomManager.getRoomSession()?.roomId!!
                        )
                    } else {
                        getRepo2(RoomReposity::class.java).fetchRedPacketReceived(
                            UserInfoManager.uid,
                            AudioRoomManager.getRoomSession()?.roomId!!,
                            UserInfoManager.uid, "1"
                        )
                    }
                }
                // The open time is reset only when not restoring from minimized, so a restored
                // room keeps its earlier start time.
                AudioRoomManager.setOpenLiveTime(System.currentTimeMillis())
            })
        } else {
            // Restoring from minimized reloads the pit info and message history for the given
            // session instead.
            launchCommon({
                getRepo2(RoomReposity::class.java).fetchPitInfoForMin(roomSession.roomId)
                    .collect {
                        pitHouseLiveData.value = it.data
                    }
            })
            loadMsgHistory(isFromMin)
        }
        launchCommon(
            {
                hasJoined = true
                block(true)
            },
            { _, _ ->
                showLoading(false)
            },
            {
                showLoading(false)
            }
        )
    }

    fun clear() {
        chatOpen = true
        job?.cancel()
        // After this, incoming messages no longer post to newMessageLiveData.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        this.onCleared()
    }

    override fun onAudioEffectFinished(soundId: Int) {
        super.onAudioEffectFinished(soundId)
        // The music flag suppresses auto-advance once. If it is set, it is cleared and the next
        // track is not played.
        if (getMusicFlag()) {
            setMusicFlag(false)
        } else {
            MusicManager.getInstanceLazy().playNextMusic()
        }
    }

    override fun onAudioVolumeIndication(uid: String, volume: Int) {
        // Volume reports are ignored until the join block has run. A session change that is not
        // from minimized resets this flag first.
        if (!hasJoined) {
            return
        }
        var tempMap = HashMap<String, Int>()
        // Only the latest report is kept. Each call replaces the map with at most one entry, and a
        // silent report posts an empty map. A uid of "0" is stored under the current user's uid,
        // and only when that uid is non-empty.
        if (!uid.equals("0") && volume > 0) {
            tempMap[uid] = volume
        } else {
            if (UserInfoManager.uid.length > 0) {
                if (volume > 0) {
                    tempMap[UserInfoManager.uid] = volume
                }
            }
        }
        uidMapLiveData.value = tempMap
    }
}
