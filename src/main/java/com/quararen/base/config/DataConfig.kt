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

    /** Smash-egg wins are kept out of the room's chat while this is set. */
    var winningHidden = false
}

/** Red-packet split type 1: only its sender sees its total and who grabbed how much. */
const val SPLIT_TYPE_1 = "1"
