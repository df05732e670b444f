/*
 * Builds signed JSON request bodies by adding the session token and app channel fields to a
 * parameter map and then signing it.
 */
package com.calrovel.live.room.viewmodel

import com.google.gson.Gson
import com.calrovel.live.application.AppConfig
import com.calrovel.live.utils.Md5
import com.galmeto.base.helper.UserInfoManager

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class RoomServiceExt {
    companion object{
        /**
         * toMediaTypeOrNull returns null if the string can't be parsed.
         */
        val mediaType: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

        /**
         * The caller's map is changed in place, so after the call it also holds token, tune, app
         * and _sign.
         */
        public fun getRequestBody(params:HashMap<String,String>): RequestBody {
            params["token"] = UserInfoManager.getToken()
            params["tune"] = AppConfig.chanic
            params["app"] = AppConfig.AppChannel.toString()
            // The sign is computed after the three fields are added so they are covered by it, and
            // before _sign is stored so it isn't part of its own input.
            val sign = Md5.getMD5Sign(params)
            params["_sign"] = sign
            return RequestBody.create(
                mediaType,
                Gson().toJson(params)
            )
        }
    }
}
