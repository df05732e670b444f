/*
 * Callbacks for a music icon: play state changes and closing.
 */
package com.quararen.living.music

interface OnMusicIconListener {
    fun onPlayStateChanged(isPlaying: Boolean)

    fun closeMusic()
}
