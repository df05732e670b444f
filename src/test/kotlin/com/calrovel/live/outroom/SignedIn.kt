package com.calrovel.live.outroom

import android.os.Looper
import com.calrovel.backend.Backend
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.service.LoginReposity
import com.galmeto.base.service.MineReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done() holds (answers of the backend arrive from OkHttp's threads). */
fun idleUntil(millis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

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
