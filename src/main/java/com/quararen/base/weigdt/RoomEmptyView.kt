package com.quararen.base.weigdt

import com.kingja.loadsir.callback.Callback
import com.quararen.base.R

/**
 * Callback that supplies the base_room_empty_view layout (a room list with no rooms).
 */
class RoomEmptyView : Callback() {
    override fun onCreateView(): Int {
        return R.layout.base_room_empty_view
    }
}
