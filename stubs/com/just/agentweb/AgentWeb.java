// Stand-in for AgentWeb (com.just.agentweb): a thin builder around android.webkit.WebView.
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public UrlLoader getUrlLoader() {
        return new UrlLoader();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    public class UrlLoader {
        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void postUrl(String url, byte[] postData) {
            webView.postUrl(url, postData);
        }

        public void reload() {
            webView.reload();
        }
    }

    public class WebLifeCycle {
        /**
         * Resumes only this WebView here; the library's lifecycle also calls resumeTimers.
         */
        public void onResume() {
            webView.onResume();
        }

        /**
         * Pauses only this WebView here; the library's lifecycle also calls pauseTimers, which
         * stops JavaScript timers for every WebView in the process.
         */
        public void onPause() {
            webView.onPause();
        }
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams lp;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private int errorLayout;
        private int errorClickViewId = -1;
        private boolean interceptOtherSchemes;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.index = index;
            this.lp = lp;
            return this;
        }

        /**
         * Ignores both arguments and adds no view in this stub; the library draws a progress bar
         * of this color and height over the page.
         */
        public Builder useDefaultIndicator(int color, int heightDp) {
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.errorClickViewId = clickViewId;
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            if (ways == DefaultWebClient.OpenOtherPageWays.DISALLOW) interceptOtherSchemes = true;
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptOtherSchemes = true;
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            WebView webView = new WebView(activity);
            parent.addView(webView, index, lp);
            if (settings != null) settings.toSetting(webView);
            WebViewClient client = webViewClient != null ? webViewClient : new WebViewClient();
            client.interceptOtherSchemes = interceptOtherSchemes;
            client.errorLayout = errorLayout;
            client.errorClickViewId = errorClickViewId;
            webView.setWebViewClient(client);
            webView.setWebChromeClient(webChromeClient != null ? webChromeClient : new WebChromeClient());
            if (url != null) webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
