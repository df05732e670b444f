/*
 * Shares through the Android chooser. share turns any content into one plain-text string, wraps it
 * in an ACTION_SEND intent and opens the chooser. login and pay only report an error to their
 * listener. prepare does nothing, so this platform never refuses a request there.
 */
package com.quararen.lib_multi_share.platform.generic

import android.app.Activity
import android.content.Intent
import com.quararen.lib_multi_share.IPlatform
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PayListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.lib_multi_share.content.BaseShareContent
import com.quararen.lib_multi_share.content.ShareContentText
import com.quararen.lib_multi_share.content.ShareContentWebPage
import com.quararen.lib_multi_share.content.ShareContextPic
import com.quararen.lib_multi_share.platform.wx.WxPayBean

/** The system share sheet: shares text (a web page as its title and link); no login or pay. */
class GenericPlatform : IPlatform {

    override fun prepare(activity: Activity) {}

    override fun share(activity: Activity, content: BaseShareContent, type: PlatformType, listener: ShareListener) {
        // A ShareContentWebPage with title "A" and url "u" gives "A\nu", and a null title gives
        // just "u". A content type not listed here shares empty text.
        val text = when (content) {
            is ShareContentText -> content.text
            is ShareContentWebPage -> listOfNotNull(content.title, content.url).joinToString("\n")
            is ShareContextPic -> content.extraInfo ?: ""
            else -> ""
        }
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
        // Success is reported as soon as the chooser is opened, not after the user picks a target
        // or backs out.
        listener.onSuccess()
    }

    override fun login(activity: Activity, listener: LoginListener) {
        listener.onError("该平台不支持登录")
    }

    override fun pay(activity: Activity, bean: WxPayBean, listener: PayListener) {
        listener.onError("该平台不支持支付")
    }
}
