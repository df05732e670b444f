/*
 * Shows a web page in a dialog. The layout and the page model are set before showing, and init
 * loads the model's url into the layout's webView once the view exists.
 */
package com.galmeto.base.dialog

import android.webkit.WebView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.been.WebTransportModel

/**
 * 房间内居中的网页弹窗：用 setLayout 给的布局（其中的 webView）打开 setWebModel 给的地址。
 */
open class WebCenterFragmentDialog : BaseDialogFragment() {
    private var layoutId = R.layout.dialog_fragment_liveroom_web_center
    private var webModel: WebTransportModel? = null

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    fun setLayout(layoutId: Int) {
        this.layoutId = layoutId
    }

    fun setWebModel(model: WebTransportModel?) {
        webModel = model
    }

    override fun getViewLayoutId(): Int = layoutId

    override fun init() {
        val url = webModel?.url
        // A null model or an empty url loads nothing, and a layout with no webView also loads
        // nothing because of the ?. call.
        if (!url.isNullOrEmpty()) {
            requireView().findViewById<WebView>(R.id.webView)?.loadUrl(url)
        }
    }
}
