/*
 * Routes sharing, login and WeChat payment through one object. Each call maps a PlatformType to a
 * QQPlatform, WxPlatform or GenericPlatform, runs prepare on it, then hands the request to that
 * platform. init must run first, because every call passes the stored IcedShareConfiguration to
 * the platform constructor. Setup failures are caught, shown in a Toast and reported to the
 * listener's onError, and the call then returns without touching the stored state. Only after
 * prepare succeeds are platform and, for share and login, platformType replaced.
 */
package com.quararen.lib_multi_share

import android.app.Activity
import android.app.Application
import android.widget.Toast

import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.ShareContentText
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import com.quararen.lib_multi_share.platform.generic.GenericPlatform
import com.quararen.lib_multi_share.platform.qq.QQPlatform
import com.quararen.lib_multi_share.platform.wx.WxPayBean
import com.quararen.lib_multi_share.platform.wx.WxPlatform

import kotlin.jvm.JvmStatic

object IcedShare {
    /** The object itself, as callers reach it: IcedShare.instance. */
    val instance get() = this

    var application: Application? = null

    /**
     * Read inside each try block. Calling share, login or pay before init therefore raises
     * UninitializedPropertyAccessException, which the catch turns into a Toast and an onError
     * call.
     */
    private lateinit var mShareConfiguration: IcedShareConfiguration
    /**
     * Holds the platform of the latest share, login or pay that got past prepare. Code outside can
     * read it, but only this object writes it.
     */
    var platform: IPlatform? = null
        private set

    //平台
    var platformType: PlatformType? = null
        private set


    @JvmStatic
    fun init(application: Application, shareConfiguration: IcedShareConfiguration) {
        this.application = application
        this.mShareConfiguration = shareConfiguration
    }


    @JvmStatic
    fun share(activity: Activity, entity: IcedShareEntity?, listener: ShareListener = ShareListener()) {
        var platform: IPlatform
        try {
            if (entity == null || entity.platformType == null) {
                throw IllegalArgumentException("params参数配置不能为空")
            }
            val platformType = entity.platformType!!
            platform = createPlatform(activity, platformType, mShareConfiguration)
                ?: throw UnsupportedOperationException("未找到支持该操作的平台，当前的操作类型为：" + entity.platformType)
            platform.prepare(activity)
        } catch (t: Throwable) {
            Toast.makeText(activity, t.message!!, Toast.LENGTH_SHORT).show()
            listener.onError(t.message!!)
            return
        }
        this.platformType = entity.platformType
        // Content type depends on which fields are set, and description takes priority. For
        // example, a non-null description together with a thumbnail still gives web-page content.
        // A thumbnail or extraInfo alone gives picture content, and anything else gives plain text
        // from entity.text.
        val content: BaseShareContent = if (null != entity.description) {
            ShareContentWebPage(entity.title, entity.url, entity.description, entity.picture, entity.summary)
        } else if (entity.thumbnail != null || entity.extraInfo != null) {
            ShareContextPic(entity.thumbnail, entity.extraInfo, activity)
        } else {
            ShareContentText(entity.text ?: "")
        }
        this.platform = platform
        platform.share(activity, content, entity.platformType, listener)
    }

    @JvmStatic
    fun login(activity: Activity, platformType: PlatformType, listener: LoginListener) {
        val platform: IPlatform
        try {
            platform = platformType.let {
                createPlatform(activity, it, mShareConfiguration)
                    ?: throw UnsupportedOperationException("未找到支持该操作的平台，当前的操作类型为：$platformType")
            }
            platform.prepare(activity)
        } catch (t: Throwable) {
            Toast.makeText(activity, t.message!!, Toast.LENGTH_SHORT).show()
            listener.onError(t.message!!)
            return
        }
        this.platformType = platformType
        this.platform = platform
        platform.login(activity, listener)
    }

    @JvmStatic
    fun pay(activity: Activity, bean: WxPayBean, type: PlatformType, listener: PayListener) {
        var platform: IPlatform
        try {
            // Rejected before any platform is built, so only PlatformType.WEIXIN reaches
            // createPlatform from pay.
            if (type != PlatformType.WEIXIN) throw IllegalArgumentException("支付只支持微信支付~")
            platform = createPlatform(activity, type, mShareConfiguration)
                ?: throw UnsupportedOperationException("未找到支持该操作的平台，当前的操作类型为：$type")
            platform.prepare(activity)
        } catch (t: Throwable) {
            Toast.makeText(activity, t.message!!, Toast.LENGTH_SHORT).show()
            listener.onError(t.message!!)
            return
        }
        // platformType is not updated here and keeps the value from the last share or login.
        this.platform = platform
        platform.pay(activity, bean, listener)
    }

    /**
     * QQ and QZONE share one implementation, as do WEIXIN and WEIXIN_MONMENT. Any other type
     * yields null, which the callers turn into UnsupportedOperationException.
     */
    private fun createPlatform(activity: Activity, type: PlatformType, configuration: IcedShareConfiguration): IPlatform? {
        var platform: IPlatform? = null
        when (type) {
            PlatformType.QQ, PlatformType.QZONE -> platform = QQPlatform(activity, configuration)
            PlatformType.WEIXIN, PlatformType.WEIXIN_MONMENT -> platform = WxPlatform(activity, configuration)
            PlatformType.GENERIC -> platform = GenericPlatform()
            else -> platform = null
        }
        return platform
    }


}
