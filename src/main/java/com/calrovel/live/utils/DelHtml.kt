package com.calrovel.live.utils

object DelHtml {

    /** The text without its HTML tags, trimmed. */
    @JvmStatic
    fun delHTMLTag(html: String): String = html.replace(Regex("<[^>]*>"), "").trim()
}
