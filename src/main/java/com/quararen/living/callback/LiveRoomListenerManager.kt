/*
 * Keeps a shared list of ShowUserCardListener callbacks and hands each UserInfo passed to
 * notifyUserInfo to every registered listener, in the order they were added.
 */
package com.quararen.living.callback

import com.quararen.base.been.UserInfo
import java.util.concurrent.CopyOnWriteArrayList

object LiveRoomListenerManager {
    /** The object itself, as callers reach it: LiveRoomListenerManager.instance. */
    val instance get() = this


    /**
     * Being copy-on-write, a listener may add or remove listeners during notifyUserInfo without
     * disturbing the loop in progress.
     */
    private val listeners = CopyOnWriteArrayList<ShowUserCardListener>()


    fun notifyUserInfo(bean: UserInfo) {
        listeners.forEach {
            it.onShowUserCard(bean)
        }
    }

    fun removeListener(lister: ShowUserCardListener) {
        listeners.remove(lister)
    }

    fun addListener(lister: ShowUserCardListener) {
        listeners.add(lister)
    }

}
