/*
 * Scrolls the chat word list to its last item, jumping straight there on a rejoin and animating
 * otherwise.
 */
package com.quararen.living

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.view.ChatLineRecyclerView

suspend fun scrollWordListToLatest(list: ArrayList<ActionMsgBean>, activity: RoomActivity) {
    // This keeps list.size - 1 from becoming -1 on an empty list.
    if (list.size == 0) {
        return
    }
    if (AudioRoomManager.isReJoin) {
        activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .scrollToPosition(list.size - 1)
    } else {
        activity.mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list)
            .smoothScrollToPosition(list.size - 1)
    }
}
