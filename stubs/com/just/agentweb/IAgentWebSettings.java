// Stand-in for AgentWeb (com.just.agentweb): hook that configures the created WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void toSetting(WebView webView);
}
