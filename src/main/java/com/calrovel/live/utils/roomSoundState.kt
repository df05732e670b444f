package com.calrovel.live.utils

import android.content.Context
import android.media.AudioManager

/** Whether the phone's sound is on, for the rooms; init keeps the application's audio service. */
class roomSoundState private constructor() {

    private var audioManager: AudioManager? = null

    companion object {
        private val instance = roomSoundState()

        @JvmStatic
        fun getInstance() = instance
    }

    fun init(context: Context) {
        audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
