/*
 * Callbacks of a music player: play, pause, resume, removal, close and progress.
 */
package com.quararen.living.music

import com.quararen.base.been.MusicBean

interface OnMusicCallBack {
    fun onPlay(musicBean: MusicBean?)

    fun onPauseMusic()

    fun onResumeMusic()

    fun onRemove(musicBean: MusicBean)

    fun closeMusic()

    fun progress(progress: Int)
}
