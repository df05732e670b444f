/*
 * Implements GiftTrackView; onFinish reads and writes a private callback field, so any block
 * assigned to it is held here.
 */
package com.quararen.living.weidgt

import com.fenrinor.asbroom.roomui.trackGift.GiftTrackMode
import com.fenrinor.asbroom.roomui.trackGift.GiftTrackView

class GiftTrackViewImp : GiftTrackView {
    /**
     * Backing store for onFinish, null until a block is assigned.
     */
    private var callback: (() -> Unit)? = null

    override var onFinish: (() -> Unit)?
        get() = callback
        set(block) {
            callback = block
        }

    override fun clear() {
        TODO("not implemented")
    }

    override fun isShow(): Boolean {
        TODO("not implemented")
    }

    override fun canAccept(giftTrackMode: GiftTrackMode): Boolean {
        TODO("not implemented")
    }

    override fun show(giftTrackMode: GiftTrackMode) {
        TODO("not implemented")
    }
}
