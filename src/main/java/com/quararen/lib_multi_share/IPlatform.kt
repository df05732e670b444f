package com.quararen.lib_multi_share

import android.app.Activity
import android.content.Intent
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.platform.wx.WxPayBean

/** One share/login/pay platform (QQ, WeChat, the system share sheet). */
interface IPlatform {
    /** Checks the platform can be used; throws with the reason when not. */
    fun prepare(activity: Activity)

    fun share(activity: Activity, content: BaseShareContent, type: PlatformType, listener: ShareListener)

    fun login(activity: Activity, listener: LoginListener)

    fun pay(activity: Activity, bean: WxPayBean, listener: PayListener)

    /** The platform's own screen returned (QQ sign-in). */
    fun onActivityResult(activity: Activity, data: Intent?, requestCode: Int, resultCode: Int) {}
}
