package com.calrovel.live.room.fragment

import androidx.fragment.app.Fragment
import com.galmeto.base.bean.live.LiveModel

/** Base of the live-room pages; told by the enter request whether the anchor is on line. */
abstract class BaseRoomLiveFragment : Fragment() {

    interface OnViewerFragmentListener {
        fun isAnchorOnLine(liveModel: LiveModel, isOnLine: Boolean)
    }
}
