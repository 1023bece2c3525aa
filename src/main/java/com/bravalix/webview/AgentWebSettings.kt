/*
 * Configures AgentWeb's WebView: JavaScript and DOM storage on, and pages laid out on a wide
 * viewport zoomed out to fit the screen.
 */
package com.bravalix.webview

import android.webkit.WebView
import com.just.agentweb.IAgentWebSettings

class AgentWebSettings : IAgentWebSettings {

    override fun toSetting(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
        }
    }
}
