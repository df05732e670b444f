package com.quararen.living.callback

import com.quararen.base.been.UserInfo

interface ShowUserCardListener {
    fun onShowUserCard(userInfo: UserInfo) = onUserCardClick(userInfo)

    /** What HeartPkRankDialog overrides; onShowUserCard, which the listeners get, leads to it. */
    fun onUserCardClick(userInfo: UserInfo) {}
}
