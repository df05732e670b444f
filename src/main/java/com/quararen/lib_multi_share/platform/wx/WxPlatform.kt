package com.quararen.lib_multi_share.platform.wx

import android.app.Activity
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent

/**
 * WeChat share, sign-in and pay. The WeChat app and its servers can't be reached here, so the
 * platform is never ready: prepare refuses every request, which IcedShare shows and reports as an error.
 */
class WxPlatform(activity: Activity, private val configuration: IcedShareConfiguration) : IPlatform {

    override fun prepare(activity: Activity) {
        throw UnsupportedOperationException("微信不可用")
    }

    override fun share(activity: Activity, content: BaseShareContent, type: PlatformType, listener: ShareListener) {
        listener.onError("微信不可用")
    }

    override fun login(activity: Activity, listener: LoginListener) {
        listener.onError("微信登录不可用")
    }

    override fun pay(activity: Activity, bean: WxPayBean, listener: PayListener) {
        listener.onError("微信支付不可用")
    }
}
