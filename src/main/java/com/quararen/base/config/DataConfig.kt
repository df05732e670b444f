package com.quararen.base.config

/** Room settings kept while the app runs. */
object DataConfig {
    private var repeatMode = 0

    /** Background-music order: 0 in order (wrapping), 1 random, 2 repeat the current track. */
    @JvmStatic
    fun getRepeatMode(): Int = repeatMode

    @JvmStatic
    fun setRepeatMode(mode: Int) {
        repeatMode = mode
    }
}
