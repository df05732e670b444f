/*
 * These are the option values the engine interface takes. TxRtcEngine maps Role to a TRTC anchor
 * or audience and AudioProfile2 to an audio quality.
 */
package com.quararen.audiortc

enum class ChannelProfile {
    Communication, LiveBroadcast
}

/** value: 1 主播（可发言），2 观众 */
enum class Role(val value: Int) {
    CLIENT_ROLE_BROADCASTER(1), CLIENT_ROLE_AUDIENCE(2)
}

enum class AudioProfile2 {
    AUDIO_Audio_PROFILE_DEFAULT, AUDIO_Audio_PROFILE_MUSIC_STANDARD_STEREO
}

enum class Scenario {
    AUDIO_SCENARIO_DEFAULT, AUDIO_SCENARIO_GAME_STREAMING
}

/**
 * 变声类型，编号与引擎的变声类型一一对应。
 */
enum class VoiceChanger(private val value: Int, val voiceName: String) {
    VOICE_CHANGER_OFF(0, "原声"),
    VOICE_CHANGER_NAUGHTY_CHILD(1, "熊孩子"),
    VOICE_CHANGER_LOLI(2, "萝莉"),
    VOICE_CHANGER_UNCLE(3, "大叔"),
    VOICE_CHANGER_HEAVY_METAL(4, "重金属"),
    VOICE_CHANGER_COLD(5, "感冒"),
    VOICE_CHANGER_FOREIGNER(6, "外国人"),
    VOICE_CHANGER_TRAPPED_BEAST(7, "困兽"),
    VOICE_CHANGER_FATSO(8, "死肥宅"),
    VOICE_CHANGER_STRONG_CURRENT(9, "强电流"),
    VOICE_CHANGER_HEAVY_MACHINERY(10, "重机械"),
    VOICE_CHANGER_ETHEREAL(11, "空灵");

    /**
     * TxRtcEngine uses this number as the position in TRTC's voice changer type list, so each
     * number must be the index of its type there.
     */
    fun getVoiceChanger(): Int = value
}
