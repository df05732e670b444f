/*
 * A room sets its role and profiles, joins a channel with a token, then controls local capture,
 * one background-music track, in-ear monitoring and volumes, and finally leaves.
 */
package com.quararen.audiortc

/**
 * 语音引擎接入层：房间只通过这个接口使用 RTC，由 KdRtcFactory 创建。
 * joinChannel 返回值 >= 0 表示成功，< 0 为失败码。
 */
interface KdRtcEngine {
    fun setChannelProfile(profile: ChannelProfile)
    fun setClientRole(role: Role)
    /**
     * A uid of 0 makes the TRTC implementation use the user id it was built with.
     */
    fun joinChannel(token: String, channelId: String, uid: Int): Int
    fun leaveChannel()
    fun setAudioProfile(profile: AudioProfile2, scenario: Scenario)
    fun pauseAudioMixing()
    fun resumeAudioMixing()
    fun muteAllRemoteAudioStreams(mute: Boolean)
    fun enableInEarMonitoring(enable: Boolean)
    fun setInEarMonitoringVolume(volume: Int)
    fun enableLocalAudio(enable: Boolean)
    fun setLocalVoiceChanger(voiceChanger: VoiceChanger)
    fun adjustRecordingSignalVolume(volume: Int)
    fun adjustAudioMixingVolume(volume: Int)
    fun startAudioMixing(url: String, loopback: Boolean, cycle: Int)
    fun stopAudioMixing()
    fun setLogFile(path: String)
}
