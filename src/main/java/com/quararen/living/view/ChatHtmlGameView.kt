/*
 * Wraps a single WebView that stays hidden until loadGame and is blanked and hidden again by
 * closeGame, whether the host or the page calls it. The page can read the agent and room ids set
 * beforehand. Its other calls are posted to the view's thread before they reach the listener.
 */
package com.quararen.living.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * Room overlay that runs an H5 game in a WebView. The page talks back through the "android"
 * JavaScript object; messages to the page go through its window.receiveMessage(json).
 */
class ChatHtmlGameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val webView = WebView(context)
    private var listener: OnHtmlGameListener? = null
    private var agentId: String? = null
    private var roomId: String? = null

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        initWebView()
        visibility = View.GONE
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Colour 0 is fully transparent, so the room shows through around the game.
        webView.setBackgroundColor(0)
        webView.addJavascriptInterface(GameBridge(), "android")
    }

    /** Opens the game page; [type] tells the games apart (2 smash egg, 5 blind box). */
    fun loadGame(url: String, type: Int) {
        visibility = View.VISIBLE
        webView.loadUrl(url)
    }

    fun closeGame() {
        // Unloads the game page so that it does not keep running while hidden.
        webView.loadUrl("about:blank")
        visibility = View.GONE
    }

    fun setAgentId(id: String?) {
        agentId = id
    }

    fun bindRoom(id: String?) {
        roomId = id
    }

    fun sendMessage(json: String) {
        // The json text is pasted in as a script argument, so it must be a valid JavaScript value
        // such as {"a":1}; the && check skips pages that lack receiveMessage.
        webView.evaluateJavascript("window.receiveMessage && window.receiveMessage($json)", null)
    }

    fun setOnHtmlGameListener(listener: OnHtmlGameListener?) {
        this.listener = listener
    }

    /**
     * Calls from the page arrive on a WebView background thread, so each action is posted to the
     * view's thread; the two getters only read the fields.
     */
    private inner class GameBridge {
        @JavascriptInterface
        fun getAgentId(): String? = agentId

        @JavascriptInterface
        fun getRoomId(): String? = roomId

        @JavascriptInterface
        fun closeGame() = post { this@ChatHtmlGameView.closeGame() }

        @JavascriptInterface
        fun eggyCollection() = post { listener?.eggyCollection() }

        @JavascriptInterface
        fun pollenExchange() = post { listener?.pollenExchange() }

        @JavascriptInterface
        fun openBackPack() = post { listener?.openBackPack() }

        @JavascriptInterface
        fun onAttestation() = post { listener?.onAttestation() }
    }

    interface OnHtmlGameListener {
        fun eggyCollection()
        fun pollenExchange()
        fun openBackPack()
        fun onAttestation()
    }
}
