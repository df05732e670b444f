package com.quararen.c2cmsg.chatroom.voice

/** What the chat input asks of the screen while the voice button is held. */
interface IVoiceRecord {
    /** The button went down: record. */
    fun startRecord()

    /** The finger slid up: releasing now discards the recording. */
    fun onRecordPrepare()

    /** The finger is back: releasing now sends. */
    fun onRecordStart()

    /** The button came up (or the gesture ended): send the recording or drop it. */
    fun onVoiceRecordFinish(needSend: Boolean)

    /** The names ChatInputView calls them by. */
    fun showCancelHint() = onRecordPrepare()

    fun showRecordingHint() = onRecordStart()

    fun stopRecord(needSend: Boolean) = onVoiceRecordFinish(needSend)
}
