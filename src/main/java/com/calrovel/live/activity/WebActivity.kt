package com.calrovel.live.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calrovel.live.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel

/**
 * Shows the web page of the WebTransportModel passed as the "msgBanner" extra, under the toolbar
 * with its title (no toolbar when hideTitle is 1).
 */
class WebActivity : SimpleBaseActivity() {

    private val model: WebTransportModel?
        get() = intent.getSerializableExtra("msgBanner") as WebTransportModel?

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
