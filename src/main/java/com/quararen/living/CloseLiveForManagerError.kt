/*
 * Resets AudioRoomManager.isSelfCloseLive to false; the exception passed in is never read.
 */
package com.quararen.living

import com.fenrinor.asbroom.audiolive.AudioRoomManager

internal fun onCloseLiveForManagerError(t: Exception) {
    AudioRoomManager.isSelfCloseLive = false
}
