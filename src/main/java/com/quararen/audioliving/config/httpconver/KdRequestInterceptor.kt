/*
 * Adds device, version, user, OS, channel, app id, device id and time headers to each outgoing
 * OkHttp request, then passes that request to ParamsContext with a token map and forwards the
 * request it yields. Version, channel and device id are computed once, lazily, from AppCache's
 * context, so AppCache must be initialised before the first request; uid, token and time are read
 * fresh on every call.
 */
package com.quararen.audioliving.config.httpconver

import android.os.Build
import android.text.TextUtils
import com.kding.deviceunique.UUIDUtils
import com.quararen.base.config.httpconver.ParamsContext
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ChannelUtil
import com.quararen.base.utils.OsJudgeUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.OsInfoUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class KdRequestInterceptor : Interceptor {
    private val appVersion: Int by lazy {
        AppUtil.getVersionCode(AppCache.getContext())
    }

    private val channel: String by lazy {
        ChannelUtil.getChannel(AppCache.getContext())
    }

    /**
     * The device id is derived with the channel as input, so the first read of uuid also computes
     * channel.
     */
    private val uuid: String by lazy {
        UUIDUtils.getUUID(AppCache.getContext(),channel)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val builder = request.newBuilder()
            .addHeader("DEVICE", OsInfoUtil.getPhoneModel())
            .addHeader("version", appVersion.toString())
            .addHeader("uid", UserInfoManager.instance.uid)
            .addHeader("OS", systemVersion)
            .addHeader("channel", channel)
            .addHeader("Appid", "1")
            .addHeader("device_id", uuid)
            .addHeader("time", (System.currentTimeMillis() / 1000).toString())
        val newRequest = builder.build()
        val header = HashMap<String, String>()

        // For logged-out users the map stays empty and ParamsContext gets no token entry.
        if (!TextUtils.isEmpty(UserInfoManager.instance.loginToken)) {
            header["token"] = UserInfoManager.instance.loginToken
        }

        val contextRequest = ParamsContext(newRequest, header).inRequest

        return chain.proceed(contextRequest)
    }


    /**
     * Value of the OS header, e.g. "Android 12", or "HarmonyOS " plus the Harmony version on
     * Harmony devices.
     */
    val systemVersion: String
        get() = if (OsJudgeUtil.isHarmonyOs()) {
            "HarmonyOS " + OsJudgeUtil.getHarmonyVersion()
        } else String.format(
            "Android %s",
            Build.VERSION.RELEASE
        )
}
