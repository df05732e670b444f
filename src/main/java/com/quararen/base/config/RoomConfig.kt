package com.quararen.base.config

import com.fenrinor.asbroom.audiolive.AudioRoomManager

/** While set, the next end of a background track does not start the following one. */
private var musicFlag = false

fun getMusicFlag(): Boolean = musicFlag

fun setMusicFlag(flag: Boolean) {
    musicFlag = flag
}

/** The rank dialog's kinds: the room's own rank and its guards. */
fun roomRankType(): Int = 1

fun guardRankType(): Int = 2

/** The room the user is in (its number), 0 outside a room. */
fun currentRoomId(): Int = AudioRoomManager.roomSession?.roomId?.toIntOrNull() ?: 0

/** Red-packet kinds (the split type sent): lucky (random shares) and normal (equal shares). */
fun luckyRedPacketType(): Int = 1

fun normalRedPacketType(): Int = 2
