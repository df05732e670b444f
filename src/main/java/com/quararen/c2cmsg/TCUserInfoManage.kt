/*
 * Asks the Tencent IM SDK for one user's full profile and turns the first result into a
 * UserinfoBean. An empty result list is reported through onError with code -1, and SDK errors are
 * passed on unchanged.
 */
package com.quararen.c2cmsg

import com.galmeto.base.bean.UserinfoBean
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

/** Looks up users' IM profiles (nickname, avatar); an empty nickname shows as the user id. */
object TCUserInfoManage {

    fun getUserInfo(userId: String, callback: V2TIMValueCallback<UserinfoBean>) {
        V2TIMManager.getInstance().getUsersInfo(listOf(userId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(list: List<V2TIMUserFullInfo>) {
                val info = list.firstOrNull() ?: return callback.onError(-1, "no user $userId")
                // A null face URL becomes an empty string.
                callback.onSuccess(UserinfoBean(userId, info.nickName.takeUnless { it.isNullOrEmpty() } ?: userId, info.faceUrl ?: ""))
            }

            override fun onError(code: Int, desc: String?) {
                callback.onError(code, desc)
            }
        })
    }
}
