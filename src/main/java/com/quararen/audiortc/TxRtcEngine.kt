/*
 * Drives one TRTC voice room. joinChannel enters it with the stored role, the listener set in init
 * turns TRTC events into KdRtcEngineCallBack calls, and leaveChannel stops volume reports and
 * local audio before exiting. role, audioQuality, channelId, meUid and inChannel are shared
 * between calls and callbacks. setAudioProfile only records a quality for the next
 * enableLocalAudio(true), setClientRole switches at once only inside a room, and background music
 * always uses the one MIXING_ID track.
 */
package com.quararen.audiortc

import android.content.Context
import android.os.Bundle
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import java.io.File

/**
 * KdRtcEngine 的 TRTC 实现：把接入层的调用转给 TRTCCloud，把 TRTC 回调转成 KdRtcEngineCallBack。
 */
internal class TxRtcEngine(
    context: Context,
    private val appId: String,
    private val userId: String,
    private val callBack: KdRtcEngineCallBack
) : KdRtcEngine {
    /**
     * sharedInstance hands every engine the same TRTC cloud.
     */
    private val trtcCloud = TRTCCloud.sharedInstance(context)
    private val effectManager: TXAudioEffectManager = trtcCloud.audioEffectManager
    /**
     * This role is applied at joinChannel, and at once when already in a channel.
     */
    private var role = Role.CLIENT_ROLE_AUDIENCE
    private var audioQuality = TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC
    private var channelId = ""
    private var meUid = ""
    /**
     * Set when entry is asked for, and cleared on a failed entry or on leaveChannel. setClientRole
     * reads it to decide whether to switch now.
     */
    private var inChannel = false

    init {
        trtcCloud.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                // TRTC reports a positive result on entry and a negative error code on failure,
                // which is passed to onError.
                if (result > 0) {
                    callBack.onJoinChannelSuccess(channelId, meUid)
                } else {
                    inChannel = false
                    callBack.onError(result.toInt())
                }
            }

            override fun onExitRoom(reason: Int) {
                callBack.onLeaveChannel()
            }

            override fun onSwitchRole(errCode: Int, errMsg: String?) {
                // The role reported is the one last asked for, because TRTC's callback carries
                // only an error code.
                if (errCode == 0) callBack.onClientRoleChanged(role.value)
            }

            override fun onRemoteUserEnterRoom(userId: String) {
                callBack.onUserJoined(userId)
            }

            override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
                callBack.onUserOffline(userId)
            }

            override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>, totalVolume: Int) {
                userVolumes.forEach {
                    // TRTC leaves the local user's id empty, so it is reported as the local uid.
                    callBack.onAudioVolumeIndication(if (it.userId.isNullOrEmpty()) "0" else it.userId, it.volume)
                }
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                callBack.onError(errCode)
            }

            override fun onConnectionLost() {
                callBack.onConnectionLost()
            }
        })
    }

    override fun setChannelProfile(profile: ChannelProfile) {
    }

    override fun setClientRole(role: Role) {
        this.role = role
        if (inChannel) {
            trtcCloud.switchRole(toTrtcRole(role))
        }
    }

    override fun joinChannel(token: String, channelId: String, uid: Int): Int {
        if (channelId.isEmpty()) {
            // An empty channel returns -2 and changes nothing.
            return -2
        }
        this.channelId = channelId
        // For example, uid 42 joins as "42", while uid 0 joins as the user id given at
        // construction.
        this.meUid = if (uid != 0) uid.toString() else userId
        val params = TRTCCloudDef.TRTCParams()
        // appId "123" gives SDKAppID 123, and a non-numeric appId gives 0.
        params.sdkAppId = appId.toIntOrNull() ?: 0
        params.userId = meUid
        params.userSig = token
        params.strRoomId = channelId
        params.role = toTrtcRole(role)
        inChannel = true
        // joinChannel returns 0 at once; whether entry worked arrives later in onEnterRoom.
        trtcCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VOICECHATROOM)
        // These reports drive onAudioVolumeIndication. leaveChannel turns them off with 0.
        trtcCloud.enableAudioVolumeEvaluation(VOLUME_INTERVAL_MS)
        return 0
    }

    override fun leaveChannel() {
        // Cleared first, so a later setClientRole only records the role.
        inChannel = false
        trtcCloud.enableAudioVolumeEvaluation(0)
        trtcCloud.stopLocalAudio()
        trtcCloud.exitRoom()
    }

    override fun setAudioProfile(profile: AudioProfile2, scenario: Scenario) {
        audioQuality = if (profile == AudioProfile2.AUDIO_Audio_PROFILE_MUSIC_STANDARD_STEREO) {
            TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC
        } else {
            // Takes effect on the next enableLocalAudio(true).
            TRTC_AUDIO_QUALITY_DEFAULT
        }
    }

    override fun pauseAudioMixing() {
        // Pause, resume, stop and volume all act on MIXING_ID, the track that startAudioMixing
        // started last.
        effectManager.pausePlayMusic(MIXING_ID)
    }

    override fun resumeAudioMixing() {
        effectManager.resumePlayMusic(MIXING_ID)
    }

    override fun muteAllRemoteAudioStreams(mute: Boolean) {
        trtcCloud.muteAllRemoteAudio(mute)
    }

    override fun enableInEarMonitoring(enable: Boolean) {
        effectManager.enableVoiceEarMonitor(enable)
    }

    override fun setInEarMonitoringVolume(volume: Int) {
        effectManager.setVoiceEarMonitorVolume(volume)
    }

    override fun enableLocalAudio(enable: Boolean) {
        if (enable) trtcCloud.startLocalAudio(audioQuality) else trtcCloud.stopLocalAudio()
    }

    override fun setLocalVoiceChanger(voiceChanger: VoiceChanger) {
        // The changer's number indexes TRTC's type list, so it must lie inside that list.
        effectManager.setVoiceChangerType(TXAudioEffectManager.TXVoiceChangerType.values()[voiceChanger.getVoiceChanger()])
    }

    override fun adjustRecordingSignalVolume(volume: Int) {
        trtcCloud.setAudioCaptureVolume(volume)
    }

    override fun adjustAudioMixingVolume(volume: Int) {
        // The same volume applies to local playout and to what remote users hear.
        effectManager.setMusicPlayoutVolume(MIXING_ID, volume)
        effectManager.setMusicPublishVolume(MIXING_ID, volume)
    }

    /** cycle：播放次数，-1 为无限循环；loopback 为 true 时只在本地播放。 */
    override fun startAudioMixing(url: String, loopback: Boolean, cycle: Int) {
        val param = TXAudioEffectManager.AudioMusicParam(MIXING_ID, url)
        // Loopback plays to the local user only, so the music is not published.
        param.publish = !loopback
        // cycle -1 gives Int.MAX_VALUE repeats. cycle 3 gives loopCount 2, so three plays. cycle 0
        // or 1 plays it once.
        param.loopCount = if (cycle < 0) Int.MAX_VALUE else maxOf(cycle - 1, 0)
        // Set before starting, so a start error reaches onError. It replaces any earlier observer
        // of the track.
        effectManager.setMusicObserver(MIXING_ID, object : TXAudioEffectManager.TXMusicPlayObserver {
            override fun onStart(id: Int, errCode: Int) {
                if (errCode != 0) callBack.onError(errCode)
            }

            override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
            }

            override fun onComplete(id: Int, errCode: Int) {
                // Reported on completion whatever errCode is, with MIXING_ID as the sound id.
                callBack.onAudioEffectFinished(id)
            }
        })
        effectManager.startPlayMusic(param)
    }

    override fun stopAudioMixing() {
        effectManager.stopPlayMusic(MIXING_ID)
    }

    override fun setLogFile(path: String) {
        // TRTC takes a folder, so the parent folder of the log path is used. A bare name with no
        // parent is passed as it is.
        TRTCCloud.setLogDirPath(File(path).parent ?: path)
    }

    private fun toTrtcRole(role: Role): Int {
        return if (role == Role.CLIENT_ROLE_BROADCASTER) TRTCCloudDef.TRTCRoleAnchor else TRTCCloudDef.TRTCRoleAudience
    }

    companion object {
        const val MIXING_ID = 1
        private const val VOLUME_INTERVAL_MS = 800
        private const val TRTC_AUDIO_QUALITY_DEFAULT = 2
    }
}
