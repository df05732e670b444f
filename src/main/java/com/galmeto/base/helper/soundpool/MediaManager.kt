/*
 * Forwards sound-effect playback to one shared SoundPoolManager, made on first use; resources not
 * loaded there play nothing.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import androidx.annotation.RawRes

object MediaManager {
    private var soundPoolManager: SoundPoolManager;
    init {
        soundPoolManager = SoundPoolManager()

    }
    fun init(context: Context) {
    }

    /**
     * 播放音效
     */
    fun playSound(@RawRes soundResId: Int, loop: Int = 0, leftVolume: Float = 1.0F, rightVolume: Float = 1.0F,  priority: Int = 1, rate: Float = 1.0F) {
        // Passed in play's own order, where loop follows priority.
        soundPoolManager.play(soundResId, leftVolume, rightVolume, priority, loop, rate)    //播放
    }

    /**
     * 播放音效
     */
    fun playSoundDefaltConfig(@RawRes soundResId: Int) {
        soundPoolManager.play(soundResId)    //播放
    }
}
