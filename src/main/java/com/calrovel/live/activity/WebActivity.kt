package com.calrovel.live.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.calrovel.live.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel

/**
 * Shows the web page of the WebTransportModel passed as the "msgBanner" extra (or, opened by its
 * route /zs/web, the extras web_url and web_title), under the toolbar with its title (no toolbar
 * when hideTitle is 1).
 */
@Route(path = "/zs/web")
open class WebActivity : SimpleBaseActivity() {

    private val model: WebTransportModel?
        get() = intent.getSerializableExtra("msgBanner") as WebTransportModel?
            ?: intent.getStringExtra("web_url")?.let { WebTransportModel().apply { url = it; title = intent.getStringExtra("web_title") ?: "" } }

    override fun requestLayoutId() = R.layout.activity_web

    override fun isToolBarEnable() = model?.hideTitle != 1

    @SuppressLint("SetJavaScriptEnabled")
    override fun setViewData(savedInstanceState: Bundle?) {
        val model = model ?: return finish()
        title = model.title
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(model.url)
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}

/** The noble centre (/userCenter/nobleCenter): the noble membership web page. */
@Route(path = "/userCenter/nobleCenter")
class NobleCenterActivity : WebActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("web_url", com.galmeto.base.env.WebUrlConfig.NOBLE_MEMBER).putExtra("web_title", "贵族中心")
        super.onCreate(savedInstanceState)
    }
}
