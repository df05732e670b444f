/*
 * Spreads gift-track modes over registered track views. A mode goes first to a showing view that
 * can accept it, then to an idle view, and otherwise waits in a queue. Whenever any view finishes,
 * the queue head moves to the first idle view. Closing or minimizing clears views, queue and
 * monitor registration. A session change clears only the views' content and the queue.
 */
package com.fenrinor.asbroom.roomui.trackGift

import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import java.util.LinkedList

object GiftTrackManager : RoomStatusMonitor {

    private val trackViews = arrayListOf<GiftTrackView>()
    private val pendingGiftTrackModes = LinkedList<GiftTrackMode>()


    init {
        AudioRoomManager.addMonitor(this)
    }

    override fun onCloseRoom() {
        trackViews.forEach { it.clear() }
        trackViews.clear()
        pendingGiftTrackModes.clear()
        AudioRoomManager.removeMonitor(this)
    }

    override fun onMinimizeWindow() {

        trackViews.forEach { it.clear() }
        pendingGiftTrackModes.clear()

        trackViews.clear()
        AudioRoomManager.removeMonitor(this)
    }

    override fun onResumeFromMin(session: RoomSession) {
        super.onResumeFromMin(session)

    }

    /**
     * The views stay in the list here, so modes arriving in the new session can still be shown on
     * them.
     */
    override fun onRoomSessionChange(roomSession: RoomSession) {
        trackViews.forEach { it.clear() }
        pendingGiftTrackModes.clear()
    }


    fun addGiftTrackView(giftTrackView: GiftTrackView) {
        AudioRoomManager.addMonitor(this)
        trackViews.add(giftTrackView)
        // The head goes to the first non-showing view, not necessarily the one that finished, and
        // is polled only after it is shown; with no idle view it stays queued.
        giftTrackView.onFinish = {
            val head = pendingGiftTrackModes.peek()
            var set = false
            if (head != null) {
                trackViews.firstOrNull { it.isShow().not() }?.let {
                    it.show(head)
                    set = true
                }
            }

            if (set) {
                // Polled once the head has been shown on an idle view.
                pendingGiftTrackModes.poll()
            }
        }
    }

    /**
     * Example: A is showing and accepts, so A gets the mode; A refuses and B is idle, so B shows
     * it; both are showing and refuse, so it is queued.
     */
    fun showOrQueue(giftTrackMode: GiftTrackMode) {
        var set = false
        trackViews.firstOrNull { it.isShow() && it.canAccept(giftTrackMode) }?.let { v ->
            v.show(giftTrackMode)
            set = true
        }
        if (!set) {
            trackViews.firstOrNull { it.isShow().not() }?.let { v ->
                v.show(giftTrackMode)
                set = true
            }
        }
        if (!set) {
            pendingGiftTrackModes.add(giftTrackMode)
        }
    }
}
