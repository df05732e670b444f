package com.quararen.lib_multi_share.platform.qq

import android.app.Activity
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.IcedShareConfiguration
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.platform.wx.WxPayBean

/**
 * QQ share and sign-in. The QQ app and its servers can't be reached here, so the platform is
 * never ready: prepare refuses every request, which IcedShare shows and reports as an error.
 */
class QQPlatform(activity: Activity, private val configuration: IcedShareConfiguration) : IPlatform {

    override fun prepare(activity: Activity) {
        throw UnsupportedOperationException("QQ不可用")
    }

    override fun share(activity: Activity, content: BaseShareContent, type: PlatformType, listener: ShareListener) {
        listener.onError("QQ不可用")
    }

    override fun login(activity: Activity, listener: LoginListener) {
        listener.onError("QQ登录不可用")
    }

    override fun pay(activity: Activity, bean: WxPayBean, listener: PayListener) {
        listener.onError("QQ不支持支付")
    }
}
