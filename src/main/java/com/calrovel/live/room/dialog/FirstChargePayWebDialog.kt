/*
 * Shows the pay page in a WebView: the host calls setWebModel and then show, and onViewCreated
 * loads the model's url once the view exists; ivPayClose dismisses the dialog.
 */
package com.calrovel.live.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.calrovel.live.R
import com.galmeto.base.bean.WebTransportModel

/** The pay page of the first-charge offer, shown in a web view; paying is done by that page. */
class FirstChargePayWebDialog : DialogFragment() {

    /**
     * Read only in onViewCreated, so setting it after the view is created does not reload the
     * page; it is not saved with the fragment state either.
     */
    private var webModel: WebTransportModel? = null

    fun setWebModel(webModel: WebTransportModel) {
        this.webModel = webModel
    }

    fun show(manager: FragmentManager) {
        show(manager, "FirstChargePayWebDialog")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_first_charge_pay_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webView = view.findViewById<WebView>(R.id.payWebView)
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.webViewClient = WebViewClient()
        // A null model, a null url or an empty url leaves the page blank.
        webModel?.url?.let { if (it.isNotEmpty()) webView.loadUrl(it) }
        view.findViewById<View>(R.id.ivPayClose).setOnClickListener { dismiss() }
    }
}
