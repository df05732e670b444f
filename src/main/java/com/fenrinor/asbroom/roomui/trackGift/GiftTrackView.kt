/*
 * The contract GiftTrackManager relies on: showing state, acceptance check, show, clear and finish
 * callback.
 */
package com.fenrinor.asbroom.roomui.trackGift

interface GiftTrackView {

    fun isShow():Boolean
    var onFinish:(()->Unit)?
    fun show(giftTrackMode: GiftTrackMode)
    fun canAccept(giftTrackMode: GiftTrackMode):Boolean
    fun clear()
}
