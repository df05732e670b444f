package com.quararen.living

import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.audiolive.AbsRoomVm
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.room.JoinChatBean
import com.quararen.base.been.room.PitHouseBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity
import kotlinx.coroutines.Job

/**
 * The LiveData fields are created lazily on first access, so one an observer never touches is
 * never allocated.
 */
class RoomVm : AbsRoomVm() {

    val joinInChatLiveData by lazy {
        MutableLiveData<ChatRoomInfo>()
    }

    val enterRoomLiveData by lazy {
        MutableLiveData<RoomSession>()
    }
    val consumerInfoLiveData by lazy {
        MutableLiveData<RoomUserInfo>()
    }

    val pitHouseLiveData by lazy {
        MutableLiveData<PitHouseBean?>()
    }
    val applyListLiveData by lazy {
        MutableLiveData<List<UserInfo>>()
    }

    val msgHistoryLiveData by lazy {
        MutableLiveData<ArrayList<RoomMsg>>()
    }
    val redPacketBaseLiveData by lazy {
        MutableLiveData<RedPacketBaseBean>()
    }

    val liveFinishLiveData by lazy {
        MutableLiveData<AppearBean?>()
    }

    val bannerLiveData by lazy {
        MutableLiveData<List<BannerBean>>()
    }
    val followChatLiveData by lazy {
        MutableLiveData<JoinChatBean>()
    }

    val radioHourInfoLiveData by lazy {
        MutableLiveData<RadioHourInfoBean>()
    }

    val appearLiveData by lazy {
        MutableLiveData<AppearBean?>()
    }

    val roomUsersLiveData by lazy {
        MutableLiveData<List<UserInfo>?>()
    }
    val updatePicsMikeLiveData by lazy {
        MutableLiveData<PitMikeBean>()
    }

    val diversionSwitchLiveData by lazy {
        MutableLiveData<DiversionSwitchModel>()
    }

    fun loadRadioHourInfo() {
        // Needs an active room session; the !! throws if roomSession is null. Each block assigns
        // .value directly, which LiveData allows only on the main thread.
        launchCommon {
            radioHourInfoLiveData.value =
                getRepo(RoomReposity::class.java).fetchRadioHourInfo(AudioRoomManager.roomSession!!.roomId)
        }
    }

    //停留时间上报
    fun loadStayReport() {
        launchCommon {
            appearLiveData.value =
                getRepo(RoomReposity::class.java).fetchAppear(AudioRoomManager.roomSession!!.roomId)
        }
    }

    //关闭超级房间
    fun closeSuperRoom() {
        launchCommon {
            getRepo(RoomReposity::class.java).sendRoomCommand(AudioRoomManager.roomSession!!.roomId)
        }
    }

    //语音房 麦位更新
    fun updateMicCountDown() {
        launchCommon {
            micCountDownLiveData.value = getRepo(RoomReposity::class.java).fetchPitHouseDetail(
                UserInfoManager.uid,
                AudioRoomManager.roomSession!!.roomId
            ).data.mic_list
        }
    }

    //语音房 我的信息更新
    fun updateMyInfo() {
        // Writes into the entry at RoomListManager.currentPos before posting it, so anyone reading
        // the list sees the same info the observers get.
        launchCommon {
            getRepo(RoomReposity::class.java).fetchRoomUserInfo(
                AudioRoomManager.roomSession!!.roomId,
                AudioRoomManager.roomSession!!.roomId
            ).data.run {
                RoomListManager.roomList[RoomListManager.currentPos].ownInfo = this
                consumerInfoLiveData.value = this
            }
        }
    }

    //刷新房间信息
    fun updateRoomInfo() {
        launchCommon {
            // The reJoin flag is set before the fetch, so it is already true even if the request
            // fails.
            AudioRoomManager.reJoin = true
            getRepo(RoomReposity::class.java).fetchJoinChatInfo(AudioRoomManager.roomSession!!.roomId).data.run {
                // The entry is updated first and then posted whole, so observers get the room
                // entry rather than only the JoinChatBean.
                RoomListManager.roomList[RoomListManager.currentPos].joinChatBean = this
                joinInChatLiveData.value =
                    RoomListManager.roomList[RoomListManager.currentPos]
            }

            // Runs only after the join info has been stored and posted.
            getRepo(RoomReposity::class.java).fetchPitHouseDetail(
                UserInfoManager.uid,
                AudioRoomManager.roomSession?.roomId ?: ""
            ).data.run {
                pitInfoLiveData.value = mic_list
                houseOwnerInfoLiveData.value = host
            }
        }
    }

    private var job: Job? = null
    private var enabled = false
    private var pending = false

    //申请列表拉取，房间类型为2时取申请列表，否则取房间成员
    fun loadApplyList() {
        launchCommon {
            // The two branches read different response fields: list for applicants, data for room
            // members.
            applyListLiveData.value = if (AudioRoomManager.roomSession?.roomType == 2) {
                getRepo(RoomReposity::class.java).fetchApplyList(AudioRoomManager.roomSession?.roomId!!).list
            } else {
                getRepo(RoomReposity::class.java).fetchRoomUsers(AudioRoomManager.roomSession?.roomId!!).data
            }
        }
    }

}
