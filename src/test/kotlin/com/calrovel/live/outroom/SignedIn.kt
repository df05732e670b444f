package com.calrovel.live.outroom

import com.calrovel.backend.Backend
import com.calrovel.live.idleUntil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.service.LoginReposity
import com.galmeto.base.service.MineReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * Signs in (the backend makes the account on first use), gives the app's both stores the login and,
 * as the menu does after a login, the user's info.
 */
fun signIn(backend: Backend, account: String, nickname: String): Backend.User {
    var model: LoginModel? = null
    ReposityManager.getInstance().get(LoginReposity::class.java).login(account, "secret").subscribe { model = it }
    idleUntil { model != null }
    UserInfoManager.updateLoginModel(model!!)
    com.quararen.base.helper.UserInfoManager.loadUser()
    val user = backend.users.first { it.account == account }.also { it.nickname = nickname }
    var info: UserInfoModel? = null
    ReposityManager.getInstance().get(MineReposity::class.java).getUserInfo(model!!.uid.toString(), model!!.token.toString()).subscribe { info = it.data }
    idleUntil { info != null }
    UserInfoManager.updateUserInfo(info!!)
    return user
}
