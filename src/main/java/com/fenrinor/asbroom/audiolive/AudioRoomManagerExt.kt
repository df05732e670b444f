package com.fenrinor.asbroom.audiolive

/** isCloseVoice in the call form that the room's dialogs use. */
fun AudioRoomManager.isCloseVoice(): Boolean = isCloseVoice
