/*
 * Broadcasts login, logout and refresh events to registered listeners in registration order;
 * UserInfoManager calls each notify method after changing user state.
 */
package com.quararen.base.helper

import com.quararen.base.been.LoginModel

object UserStateDistribute {

    /**
     * Listeners must not add or remove themselves inside a callback, since changing this list
     * while a notify loop iterates it throws ConcurrentModificationException.
     */
    private val listeners: MutableList<UserStateListener> = mutableListOf()

    fun addListener(userStateListener: UserStateListener) {
        // Duplicates are ignored, so each listener receives every event once.
        if (!listeners.contains(userStateListener)) {
            listeners.add(userStateListener)
        }

    }


    fun removeListener(userStateListener: UserStateListener) {
        if (listeners.contains(userStateListener)) {
            listeners.remove(userStateListener)
        }
    }

    interface UserStateListener {
        fun onRefresh()

        fun onLogin(user: LoginModel)

        fun onLogout(user: LoginModel)
    }


    fun notifyLogin(user: LoginModel) {
        for (useStateListener in listeners) {
            useStateListener.onLogin(user)
        }
    }

    fun notifyLogout(user: LoginModel) {
        for (useStateListener in listeners) {
            useStateListener.onLogout(user)
        }
    }

    fun notifyRefresh() {
        for (useStateListener in listeners) {
            useStateListener.onRefresh()
        }
    }

}
