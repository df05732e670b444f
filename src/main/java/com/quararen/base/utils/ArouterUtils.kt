package com.quararen.base.utils

import android.net.Uri

/** Turns a link from the server into a route: a web page opens in the app's web screen (/zs/web). */
object ArouterUtils {

    @JvmStatic
    fun getUrl(url: String?): String =
        if (url == null) "" else if (url.startsWith("http://") || url.startsWith("https://")) "/zs/web?web_url=" + Uri.encode(url) else url
}
