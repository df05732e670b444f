/*
 * Holds one process-wide audio room state on top of an RTC engine and Tencent IM groups.
 * initUserTx or initUserAgora must run first: either one creates the lateinit engine and hands it
 * a reflective callback proxy built over mEngineCallBacks. createRoom and enterRoom join the RTC
 * channel and then create or join the IM group. IM results reach the listeners registered with
 * registEngineCallBack. closeRoom and disPatchChangeRoom quit or dismiss the group and leave the
 * channel. setUserStatus sets the client role, local audio and recording volume together from the
 * session's userType and userStatus.
 */
package com.fenrinor.asbroom.audiolive

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import com.fenrinor.asbroom.AbsRoomManager
import com.fenrinor.asbroom.FollowUserBean
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.TimeUtils
import com.quararen.audiortc.AudioProfile2
import com.quararen.audiortc.ChannelProfile
import com.quararen.audiortc.KdRtcEngine
import com.quararen.audiortc.KdRtcEngineCallBack
import com.quararen.audiortc.KdRtcFactory
import com.quararen.audiortc.Scenario
import com.quararen.audiortc.VoiceChanger
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

@SuppressLint("StaticFieldLeak")
object AudioRoomManager : AbsRoomManager() {


    private val TAG = "AudioRoomManager"
    /**
     * Assigned only by initUserTx or initUserAgora; because it is lateinit, any room or audio call
     * made before one of them runs throws instead of doing nothing.
     */
    lateinit var mKdRtcEngine: KdRtcEngine
        private set
    const val ROOM_TYPE_PERSONAL = 0
    const val ROOM_TYPE_LABOR_UNION = 1
    const val ROOM_TYPE_BROADCASTING_STATION = 2
    var mRoomGoodNumber: Int = 0
    var isDeleteGroup = false
    var isSelfCloseLive = false
    var voiceType = 0
    /**
     * Mirrors the last value passed to setRecordingVolume, which setUserStatus drives to 100 or 0.
     */
    var volume: Int = 100
    var isCloseVoice: Boolean = false
    var isEarMonitoring: Boolean = false
    /**
     * Set by setMicPosition: true for any nonzero position, false for 0.
     */
    var isVoiceLive: Boolean = false
    /**
     * Reapplied by startAudioMixing, so each new track starts at the last level chosen with
     * setBGMVolume.
     */
    var bgmVoice: Int = 100
    var openLiveTime: Long = 0
    var isFollow: Int = 0
    var contribute: Long = 0
    var mCloseChat: Int = 0
    var chatMode: Int = ChatMode.OPEN


    /**
     * Forwards an invoked engine callback method to every registered room callback.
     */
    class KdRtcEngineCallBackProxy : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any {
            Log.d(TAG, "invoke KdRtcEngineCallBackProxy method ${method?.name}  args ${args?.toString()}")
            mEngineCallBacks.forEach { kdRtcEnginRoomCallBack ->
                method?.invoke(kdRtcEnginRoomCallBack, args)
            }
            return Any()
        }
    }

    /**
     * Only used to obtain the interfaces implemented by the engine callback for the proxy.
     */
    class DefaultEngineCallBack : KdRtcEngineCallBack {

    }

    /**
     * Integer codes held in chatMode; compare against these names, since the numbers do not follow
     * the declaration order.
     */
    open class ChatMode {
        companion object {
            const val OPEN = 0
            const val ONLY_GUARD = 3
            const val ONLY_NOBLE = 2
            const val ONLY_INVITE = 1
            const val CLOSE = 4
        }
    }

    val followUser = FollowUserBean()
    var onlineUserIds: ArrayList<Int> = ArrayList()

    /**
     * Returns 0 both when the user's userType is 0 and when no room session exists, and
     * setUserStatus treats the two cases alike.
     */
    fun getMicPosition(): Int {
        return roomSession?.userType ?: return 0
    }

    /**
     * Maps role codes 0, 1 and 2 to visitor, manager and owner; any other code, such as 5, falls
     * back to visitor.
     */
    fun setUserRole(role: Int) {
        val userRole = when (role) {
            0 -> {
                RoleType.type_room_visitor
            }
            1 -> {
                RoleType.type_room_manager
            }
            2 -> {
                RoleType.type_room_owner
            }
            else -> {
                RoleType.type_room_visitor
            }
        }
        roleType = userRole
    }

    fun isRoomManager(): Boolean {
        return (roleType == RoleType.type_room_manager)
    }

    fun isRoomHost(): Boolean {
        // Compares hostUid with meUid converted to a string, so a meUid of 42 matches a hostUid of
        // "42"; with no session the result is false.
        return roomSession != null && roomSession?.hostUid == roomSession?.meUid?.toString()
    }

    fun isMicEnable(): Boolean {
        // True only when a session exists and userStatus is 0, the same status for which
        // setUserStatus applies full recording volume.
        return (roomSession?.userStatus ?: return false) == 0
    }


    /**
     * Codes 0 to 3 map to the normal, PK, punish and punish-end phases; any other code resets to
     * normal.
     */
    fun setPkStatus(pkStatus: Int) {
        val status = when (pkStatus) {
            0 -> {
                PkType.status_in_normal
            }
            1 -> {
                PkType.status_in_pk
            }
            2 -> {
                PkType.status_in_punish
            }
            3 -> {
                PkType.status_in_punish_end
            }
            else -> {
                PkType.status_in_normal
            }
        }
        pkType = status
    }

    fun minWindow() {
        disPatchMinWindow()
    }

    /**
     * An owner of a room that is not a labor union room dismisses the IM group. Owners of labor
     * union rooms and every other role only quit it. The channel is left and listeners are
     * notified even when there is no session.
     */
    fun closeRoom() {
        if (null != roomSession) {
            if (roleType == RoleType.type_room_owner) {
                if (roomSession?.roomType != ROOM_TYPE_LABOR_UNION) {
                    deleteGroup()
                } else {
                    quitImGroup(roomSession!!)
                }
            } else {
                quitImGroup(roomSession!!)
            }
        }
        mKdRtcEngine?.leaveChannel()
        disPatchCloseRoom()
    }


    /**
     * Joins as broadcaster. The IM group is created and listeners notified only when joinChannel
     * returns a non-negative result, and the return value reports that same check.
     */
    fun createRoom(roomSession: RoomSession): Boolean {
        mKdRtcEngine?.setChannelProfile(ChannelProfile.LiveBroadcast)
        mKdRtcEngine?.setClientRole(com.quararen.audiortc.Role.CLIENT_ROLE_BROADCASTER)
        val result = mKdRtcEngine.joinChannel(roomSession.roomToken, roomSession.channelId, roomSession.meUid)
        if (result >= 0) {
            createImGroup(roomSession)
            dispatchCreateRoom(roomSession)
        }
        return result >= 0
    }

    /**
     * Quitting the previous group and leaving the channel first allows entering a new room while
     * already in one. The user joins as audience; setUserStatus can promote them to broadcaster
     * later. The IM join is asynchronous, so dispatchEnterRoom runs before its result arrives.
     */
    fun enterRoom(roomSession: RoomSession): Boolean {

        if (null != this.roomSession) {
            quitImGroup(this.roomSession!!)
        }
        mKdRtcEngine?.leaveChannel()
        mKdRtcEngine?.setChannelProfile(ChannelProfile.LiveBroadcast)
        mKdRtcEngine?.setAudioProfile(AudioProfile2.AUDIO_Audio_PROFILE_MUSIC_STANDARD_STEREO, Scenario.AUDIO_SCENARIO_GAME_STREAMING)


        mKdRtcEngine?.setClientRole(com.quararen.audiortc.Role.CLIENT_ROLE_AUDIENCE)
        val result = mKdRtcEngine.joinChannel(roomSession.roomToken, roomSession.channelId, roomSession.meUid)
        Log.i("rtcdebug", " roomSession.getChannelId()=${roomSession.channelId}" +
                "  roomSession.getMeUid()=${roomSession.meUid}")
        if (result >= 0) {
            applyImGroup(roomSession)
            dispatchEnterRoom(roomSession)
        }
        return result >= 0
    }

    /**
     * Group quit and channel leave happen only when a current session exists; the base class then
     * handles the switch.
     */
    override fun disPatchChangeRoom(roomSession: RoomSession) {
        if (null != this.roomSession) {
            quitImGroup(this.roomSession!!)
        }
        if (this.roomSession != null) {
            mKdRtcEngine.leaveChannel()
        }
        super.disPatchChangeRoom(roomSession)
    }

    /**
     * The join result arrives asynchronously and is forwarded to every registered listener.
     */
    private fun applyImGroup(roomSession: RoomSession) {

        V2TIMManager.getInstance().joinGroup(roomSession.imGroupId, "", object : V2TIMCallback {
            override fun onSuccess() {
                mEngineCallBacks.forEach {
                    it.onJoinImGroupSuccess()
                }
            }

            override fun onError(code: Int, desc: String?) {
                mEngineCallBacks.forEach {
                    it.onJoinImGroupError(code, desc)
                }
            }

        })


    }

    /**
     * Success and failure are both ignored, so a failed quit is not reported to listeners.
     */
    private fun quitImGroup(roomSession: RoomSession) {
        V2TIMManager.getInstance().quitGroup(roomSession.imGroupId, object : V2TIMCallback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String?) {
            }
        })
    }

    private fun deleteGroup() {
        // Takes the group id from the current session rather than from a parameter, and ignores
        // the result.
        V2TIMManager.getInstance().dismissGroup(roomSession?.imGroupId, object : V2TIMCallback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String?) {
            }
        })

    }

    private fun createImGroup(roomSession: RoomSession) {
        val groupInfo = V2TIMGroupInfo()
        groupInfo.groupID = roomSession.imGroupId
        groupInfo.groupType = "AVChatRoom"
        groupInfo.groupName = roomSession.imGroupName
        // Creates the group with no initial members; the result goes to the listeners through the
        // callbacks below.
        V2TIMManager.getGroupManager().createGroup(groupInfo, ArrayList(), object : V2TIMValueCallback<String> {
            override fun onSuccess(result: String?) {
                mEngineCallBacks.forEach {
                    it.onJoinImGroupSuccess()
                }
            }

            override fun onError(code: Int, desc: String) {
                // error code 10025 is reported to the callbacks as a successful join
                mEngineCallBacks.forEach {
                    if (code == 10025) {
                        it.onJoinImGroupSuccess()
                    } else {
                        it.onJoinImGroupError(code, desc)
                    }
                }
            }
        })
    }


    fun pauseAudioMixing() {
        mKdRtcEngine?.pauseAudioMixing()
    }

    fun resumeAudioMixing() {
        mKdRtcEngine?.resumeAudioMixing()
    }

    fun remoteVoiceCtrl(close: Boolean) {
        isCloseVoice = close
        mKdRtcEngine?.muteAllRemoteAudioStreams(close)
    }

    /**
     * The monitoring volume is set to 80 on every call, including when monitoring is being turned
     * off.
     */
    fun setEnableInEarMonitoring(isEnable: Boolean) {
        isEarMonitoring = isEnable
        mKdRtcEngine?.enableInEarMonitoring(isEnable)
        mKdRtcEngine?.setInEarMonitoringVolume(80)
    }

    /**
     * Stores the position as userType and then reapplies the current userStatus, so the role and
     * microphone follow the new seat; if userStatus is null, nothing is reapplied.
     */
    fun setMicPosition(way: Int) {
        roomSession?.userType = way
        isVoiceLive = way != 0

        roomSession?.userStatus?.let { setUserStatus(it) }
    }

    /**
     * The host is always a broadcaster with local audio. Anyone else broadcasts only when seated
     * and isVoiceLive is set. Status 0 then gives volume 100, 1 or 2 gives 0, and any other status
     * keeps the current volume. Example: a non-host with userType 3 and status 1 becomes a
     * broadcaster with local audio on but a recording volume of 0.
     */
    fun setUserStatus(status: Int) {
        roomSession?.userStatus = status
        if (isRoomHost()) {
            mKdRtcEngine?.setClientRole(com.quararen.audiortc.Role.CLIENT_ROLE_BROADCASTER)
            mKdRtcEngine?.enableLocalAudio(true)
        } else {
            if (getMicPosition() != 0 && isVoiceLive) {
                mKdRtcEngine?.setClientRole(com.quararen.audiortc.Role.CLIENT_ROLE_BROADCASTER)
                mKdRtcEngine?.enableLocalAudio(true)
            } else {
                mKdRtcEngine?.setClientRole(com.quararen.audiortc.Role.CLIENT_ROLE_AUDIENCE)
                mKdRtcEngine?.enableLocalAudio(false)
            }
        }

        when (roomSession?.userStatus) {
            0 -> {
                setRecordingVolume(100)
            }
            1 -> {
                setRecordingVolume(0)
            }
            2 -> {
                setRecordingVolume(0)
            }
        }
    }

    fun setVoiceChange(type: VoiceChanger) {
        // Keeps the numeric code of the chosen changer so it can be read back later.
        voiceType = type.getVoiceChanger()
        mKdRtcEngine?.setLocalVoiceChanger(type)
    }

    fun setRecordingVolume(volume: Int) {
        this.volume = volume
        mKdRtcEngine?.adjustRecordingSignalVolume(volume)
    }

    fun setBGMVolume(volume: Int) {
        bgmVoice = volume
        mKdRtcEngine?.adjustAudioMixingVolume(volume)
    }

    fun startAudioMixing(url: String) {
        // The stored bgmVoice is applied right after mixing starts, so the new track plays at the
        // last chosen level.
        mKdRtcEngine?.startAudioMixing(url, false, 1)
        setBGMVolume(bgmVoice)
    }

    fun stopAudioMixing() {
        mKdRtcEngine?.stopAudioMixing()
    }

    fun initUserTx(context: Context, appId: String, uid: String) {
        mKdRtcEngine = KdRtcFactory.createTxRtcEngine(context, appId, uid, mKdRtcEngineCallBack)
    }

    fun initUserAgora(context: Context, appKey: String) {
        // The proxy is created lazily on the first init call, so the same instance is passed to
        // whichever engine is built.
        mKdRtcEngine = KdRtcFactory.createAgoraRtcEngine(context, appKey, mKdRtcEngineCallBack)
        // File logging is configured only on API 26 and above; the file name carries the current
        // time, so each init writes a new file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mKdRtcEngine?.setLogFile(context.getExternalFilesDir(null)?.absolutePath+"/log/rtc/agorasdk_${TimeUtils.now()}.log")
        }
    }

    /**
     * The listeners that receive IM join results and, through the proxy, engine events.
     * Registering the same listener twice adds it twice, so it gets each event twice; each
     * unregister call removes one entry.
     */
    private  val mEngineCallBacks = ArrayList<KdRtcEnginRoomCallBack>()

    fun registEngineCallBack(callBack: KdRtcEnginRoomCallBack, regist: Boolean) {
        if (regist) {
            mEngineCallBacks.add(callBack)
        } else {
            mEngineCallBacks.remove(callBack)
        }
    }

    /**
     * The proxy implements the interfaces that DefaultEngineCallBack declares, which is
     * KdRtcEngineCallBack. Its handler is given the mEngineCallBacks list itself.
     */
    private val mKdRtcEngineCallBack by lazy {
        Proxy.newProxyInstance(KdRtcEngineCallBackProxyJava::class.java.classLoader,
                DefaultEngineCallBack::class.java.interfaces, KdRtcEngineCallBackProxyJava(mEngineCallBacks)) as KdRtcEngineCallBack
    }


}
