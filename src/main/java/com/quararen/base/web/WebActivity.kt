package com.quararen.base.web

import android.content.Context
import android.content.Intent
import com.galmeto.base.bean.WebTransportModel

/** Opens a web page, with its title, in the app's web screen. */
object WebActivity {

    @JvmStatic
    fun start(context: Context, url: String, title: String) {
        val page = WebTransportModel().apply {
            this.url = url
            this.title = title
        }
        context.startActivity(Intent(context, com.calrovel.live.activity.WebActivity::class.java).putExtra("msgBanner", page))
    }
}
