/*
 * User ids arrive as strings, and error codes are passed on from the engine as it reports them.
 */
package com.quararen.audiortc

/**
 * 语音引擎回调，全部带默认实现，使用方只重写关心的方法。
 * uid 为 "0" 表示本地用户。
 */
interface KdRtcEngineCallBack {
    fun onAudioEffectFinished(soundId: Int) {}

    fun onAudioVolumeIndication(uid: String, volume: Int) {}

    fun onConnectionStateChanged(state: Int, reason: Int) {}

    fun onError(err: Int) {}

    /**
     * channel and uid are the ones used by the joinChannel call.
     */
    fun onJoinChannelSuccess(channel: String, uid: String) {}

    fun onUserJoined(uid: String) {}

    fun onUserOffline(uid: String) {}

    fun onConnectionLost() {}

    fun onClientRoleChanged(newRole: Int) {}

    fun onLeaveChannel() {}
}
