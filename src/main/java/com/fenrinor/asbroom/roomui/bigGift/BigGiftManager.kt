/*
 * Routes big-gift animations to registered views and queues any animation that no view accepts.
 * When a view finishes, the head of the queue is offered again. The manager registers itself as a
 * room monitor when created and again in attch. Closing or minimizing the room drops the queue,
 * the views and the container, and unregisters the manager. playNow skips the queue and plays one
 * mode on a separate view that sits in the container only while it plays.
 */
package com.fenrinor.asbroom.roomui.bigGift

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.fenrinor.asbroom.RoomSession
import com.fenrinor.asbroom.RoomStatusMonitor
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import java.util.LinkedList

@SuppressLint("StaticFieldLeak")
object BigGiftManager : RoomStatusMonitor {
    private var bigContainer: ViewGroup? = null

    init {
        AudioRoomManager.addMonitor(this)
    }

    private val bigGiftViews = arrayListOf<BigGiftView>()


    private val pendingBigAnimalModes = LinkedList<BigAnimalMode>()

    /**
     * Clears the queue, clears each view and forgets the container; until attch runs again,
     * enqueueOrDispatch has no views and only queues.
     */
    override fun onCloseRoom() {
        pendingBigAnimalModes.clear()
        bigGiftViews.forEach { it.clear() }
        bigGiftViews.clear()
        AudioRoomManager.removeMonitor(this)
        bigContainer = null


    }

    override fun onMinimizeWindow() {
        super.onMinimizeWindow()
        // Minimizing tears down exactly the same state as closing.
        onCloseRoom()
    }

    override fun onResumeFromMin(session: RoomSession) {
        super.onResumeFromMin(session)


    }

    override fun onRoomSessionChange(roomSession: RoomSession) {

    }


    /**
     * Each view's onFinish offers the queue head only to this batch of views, and polls it only if
     * one accepted; an empty queue makes peek return null, which is then offered.
     */
    fun attch(bigContainer: ViewGroup, queueBigGiftView: ArrayList<BigGiftView>) {
        BigGiftManager.bigContainer = bigContainer
        AudioRoomManager.addMonitor(this)
        bigGiftViews.addAll(queueBigGiftView)
        queueBigGiftView.forEach { v ->
            // When a view finishes, offer the next queued animation to the views
            v.onFinish = {
                val head = pendingBigAnimalModes.peek()
                var offer = false
                queueBigGiftView.forEach {
                    if(it.offer(head)) offer = true
                }
                if (offer) pendingBigAnimalModes.poll()
            }
        }
    }

    /**
     * The mode is offered to every registered view, without stopping at the first that accepts;
     * only if none accepts is it appended for a later onFinish.
     */
    fun enqueueOrDispatch(bigAnimalMode: BigAnimalMode) {

        var offer = false
        bigGiftViews.forEach {
            if(it.offer(bigAnimalMode))
                offer = true
        }
        if (!offer) {
            pendingBigAnimalModes.add(bigAnimalMode)
        }
    }

    /**
     * If no container is attached, the view is never added, but the mode is still offered to it.
     */
    fun playNow(bigAnimalMode: BigAnimalMode, newBigGiftView: BigGiftView) {

        bigContainer?.addView(newBigGiftView.view)

        newBigGiftView.onFinish = {
            bigContainer?.removeView(newBigGiftView.view)
        }
        newBigGiftView.offer(bigAnimalMode)
    }

}
