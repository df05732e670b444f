package com.quararen.living.callback

import com.quararen.base.been.UserInfo

interface ShowUserCardListener {
    fun onShowUserCard(userInfo: UserInfo)
}
