package com.calrovel.live.outroom

import android.app.Activity
import android.os.Looper
import com.calrovel.backend.Backend
import com.calrovel.live.idleUntil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.service.LoginReposity
import com.galmeto.base.service.MineReposity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.robolectric.Shadows.shadowOf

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
    loadUserInfo(model!!.uid.toString(), model!!.token.toString())
    return user
}

/** Gives the app's both stores the user's info from the backend, as the menu does after a login. */
fun loadUserInfo(uid: String, token: String) {
    var info: UserInfoModel? = null
    ReposityManager.getInstance().get(MineReposity::class.java).getUserInfo(uid, token).subscribe { info = it.data }
    idleUntil { info != null }
    UserInfoManager.updateUserInfo(info!!)
}

/**
 * Leaves the open room and waits for the backend's answer (a late failure would toast into the next test),
 * then finishes the room screen, which stays a listener of the IM until it finishes.
 */
fun leaveRoom(backend: Backend, me: Backend.User, screen: Activity?) {
    AudioRoomManager.closeRoom()
    idleUntil { backend.room.rooms.values.none { me.uid in it.online } }
    screen?.finish()
}

/** The last 20 messages of the IM group that the signed-in user sees, newest first (none while he is not in it). */
fun groupHistory(groupId: String): List<V2TIMMessage> {
    var got: List<V2TIMMessage>? = null
    V2TIMManager.getMessageManager().getGroupHistoryMessageList(groupId, 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
        override fun onSuccess(t: List<V2TIMMessage>) { got = t }
        override fun onError(code: Int, desc: String?) { got = emptyList() }
    })
    shadowOf(Looper.getMainLooper()).idle()
    return got.orEmpty()
}
