package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import androidx.annotation.RawRes

/**
 * 通用播放控制
 */
class SoundPoolManager {
    private val soundPool: SoundPool// soundPool引用
    private val soundsMap: MutableMap<Int, SoundRes> = HashMap<Int, SoundRes>()// 资源参数
    /**
     * At most 5 sounds play at once.
     */
    private val MAX_STREAMS = 5

    init {
        val attrBuilder: AudioAttributes.Builder
        val poolBuilder: SoundPool.Builder
        // SoundPool.Builder needs API 21; older devices use the legacy constructor. Both paths
        // play on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// API >= 21
            poolBuilder = SoundPool.Builder()
            poolBuilder.setMaxStreams(MAX_STREAMS)
            attrBuilder = AudioAttributes.Builder()
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
            poolBuilder.setAudioAttributes(attrBuilder.build())
            soundPool = poolBuilder.build()
        } else {
            soundPool = SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0)
        }
    }

    /**
     * 初始化资源
     * @param context 应用上下文
     * @param resId 资源ID
     */
    fun intiResources(context: Context, @RawRes resId: Int) {
        // Loading the same id twice is skipped. SoundPool.load is asynchronous, so an immediate
        // play may fail.
        if (!soundsMap.containsKey(resId)) {
            val soundId: Int = soundPool.load(context, resId, 1)// 加载资源
            soundsMap.put(resId, SoundRes(soundId))
        }
    }

    /**
     * 初始化资源
     * @param context 应用上下文
     * @param resIds 资源ID
     */
    fun intiResources(context: Context, resIds: List<Int>) {
        for (resId in resIds) { // 初始化列表内每一个资源
            intiResources(context, resId)
        }
    }

    /**
     * 暂停播放
     * @param resId 资源ID
     */
    fun pause(@RawRes resId: Int) {
        val soundRes: SoundRes = soundsMap.get(resId) ?: return// 没有获取到资源
        // A stream id of 0 means nothing is playing, or the last play failed.
        if (soundRes.streamId as Int == 0) return// 未播放
        soundPool.pause(soundRes.streamId!!)
    }

    /**
     * 播放
     * @param resId 资源ID
     * @param leftVolume 左声道音量
     * @param rightVolume 右声道音量
     * @param priority 优先级（0为最低）
     * @param loop 循环次数（-1为无限循环）
     * @param rate 播放比例（0.5-2.0，0.5为一半速率，1.0为正常速率，2.0为两倍速率）
     */
    fun play(@RawRes resId: Int, leftVolume: Float = 1.0F, rightVolume: Float = 1.0F, priority: Int = 1, loop: Int = 0, rate: Float = 1.0F) {
        val soundRes: SoundRes = soundsMap.get(resId) ?: return// 没有获取到资源
        // Only the latest stream id is kept, so earlier overlapping plays of this sound cannot be
        // paused or stopped here. SoundPool returns 0 on failure.
        soundRes.streamId = soundPool.play(soundRes.soundId, leftVolume, rightVolume, priority, loop, rate)
    }

    /**
     * 恢复播放
     * @param resId 资源ID
     */
    fun resume(@RawRes resId: Int) {
        val soundRes: SoundRes = soundsMap.get(resId) ?: return// 没有获取到资源
        if (soundRes.streamId as Int == 0) return// 未播放
        soundPool.resume(soundRes.streamId!!)
    }

    /**
     * 停止播放
     * @param resId 资源ID
     */
    fun stop(@RawRes resId: Int) {
        val soundRes: SoundRes = soundsMap.get(resId) ?: return// 没有获取到资源
        if (soundRes.streamId as Int == 0) return// 未播放
        soundPool.stop(soundRes.streamId!!)
        // Resetting to 0 makes a later pause, resume or stop return early.
        soundRes.streamId = 0
    }

    /**
     * 毁灭（注意这和停止播放不同）
     * @param resId 资源ID
     */
    fun unload(@RawRes resId: Int) {
        val soundRes: SoundRes = soundsMap.get(resId) ?: return// 没有获取到资源
        soundPool.unload(soundRes.soundId)// 释放
        // After removal, play ignores this id until it is loaded again.
        soundsMap.remove(resId)// 列表remove资源
    }

    /**
     * 毁灭资源
     * @param resIds 资源ID列表
     */
    fun unload(resIds: List<Int>) {
        for (resId in resIds) {
            unload(resId)
        }
    }
}
