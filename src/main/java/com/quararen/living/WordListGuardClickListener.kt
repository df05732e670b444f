/*
 * Any join-guard click, whatever the position, opens the /guard/guard route with room_id from the
 * current session, or null without one.
 */
package com.quararen.living

import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.living.adapter.WordListAdapter

class WordListGuardClickListener: WordListAdapter.OnJoinGuardClickListener {

    override fun onJoinGuardClick(position: Int) {
        ARouter.getInstance().build("/guard/guard")
            .withString("room_id", AudioRoomManager.getRoomSession()?.roomId).navigation()
    }
}
