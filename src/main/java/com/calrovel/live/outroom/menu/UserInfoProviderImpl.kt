/*
 * Supplies the IM layer with the signed-in user's level, prefixed uid, signature, avatar and
 * nickname, all read from UserInfoManager.
 */
package com.calrovel.live.outroom.menu

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TCUtils
import com.galmeto.im.UserinfoProvider

class UserInfoProviderImpl : UserinfoProvider {
    override fun getLevel(): Int {
        return UserInfoManager.getUserInfo()!!.level!!.toInt()
    }

    override fun getUid(): String {
        return TCUtils.addImPrefix(UserInfoManager.getUserIdtoString())!!
    }

    /**
     * Only the signature allows for a missing login, returning an empty string instead. The other
     * getters throw if the user info or the field they need is null.
     */
    override fun getSign(): String {
        return if (UserInfoManager.getLoginInfo() == null) "" else UserInfoManager.getLoginInfo()!!.sig!!
    }

    override fun getAvatar(): String {
        return UserInfoManager.getUserInfo()!!.avatar!!
    }

    override fun getNickName(): String {
        return UserInfoManager.getUserInfo()!!.nickname!!
    }

}
