package com.galmeto.base.helper.soundpool

/** A loaded sound (soundId) and the stream it last played on (0 when not playing). */
class SoundRes(val soundId: Int) {
    var streamId: Int? = 0
}
