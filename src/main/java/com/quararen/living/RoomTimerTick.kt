/*
 * Per-tick room timer for a RoomActivity, active only when the session's roomType is 2. The host's
 * live-time label is refreshed from openLiveTime. A non-host who has stayed for the mike-timeout
 * seconds is prompted to follow, or to join the guard. Radio hour info reloads every 10 seconds,
 * including second 0, and a stay report loads at second 30.
 */
package com.quararen.living

import android.widget.TextView
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.utils.TimeUtil

//房间计时：更新开播时长，停留时长达到设定值时提示关注或加入守护，并按停留时长发起请求
internal fun RoomActivity.tickRoomTimer(kickStartTime: Long) {
    if (AudioRoomManager.getRoomSession()?.roomType != 2) {
        return
    }
    if (AudioRoomManager.isRoomHost()) {
        //主播计时
        mPresent.findViewById<TextView>(R.id.live_time_tv).text =
            TimeUtil.formatSeconds((System.currentTimeMillis() - AudioRoomManager.openLiveTime) / 1000)
    }

    // 停留时长达到设定值
    if ((System.currentTimeMillis() - kickStartTime) / 1000 == RoomActivity.getMicTimeoutSeconds(this).toLong()
        && !AudioRoomManager.isRoomHost()
    ) {
        // This runs only on the tick whose whole elapsed seconds exactly equal the timeout. With a
        // 60s timeout, that means elapsed 60000–60999 ms, so a missed tick skips the prompt.
        val bean = AudioRoomManager.getRoomSession() as ChatRoomInfo
        if (bean.ownInfo.is_follow == 1) {
            if (bean.ownInfo.is_guard == -1 && !AudioRoomManager.isReJoin()) {
                sendMsg(MsgType.RADIO_JOIN_GUARD)
            }
        } else {
            if (!AudioRoomManager.isReJoin()) {
                sendMsg(MsgType.RADIO_ATTENTION)
            }
        }
    }

    if ((System.currentTimeMillis() - kickStartTime) / 1000 % 10 == 0L) {
        roomVm.loadRadioHourInfo()
    }

    if ((System.currentTimeMillis() - kickStartTime) / 1000 == 30L) {
        roomVm.loadStayReport()
    }
}
