/*
 * Mutable holder pairing a VoiceChanger option with whether it is selected, which defaults to
 * false.
 */
package com.quararen.base.been.room

import com.quararen.audiortc.VoiceChanger

data class VoiceTypeBean(var isSelect: Boolean = false, var type: VoiceChanger)
