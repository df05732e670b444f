package com.galmeto.chatinput.voice

import android.media.MediaPlayer

/** Rewinds a finished recording, so that playing it again starts from the beginning. */
class TryPlayCallback : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        mp?.seekTo(0)
    }
}
