// Stand-in for AgentWeb (com.just.agentweb): web client that blocks other apps' schemes and shows an error page.
package com.just.agentweb;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    boolean interceptOtherSchemes;
    int errorLayout;
    int errorClickViewId = -1;
    private View errorView;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        // With interception on, every scheme but http and https is dropped here; the library's
        // default client instead opens links such as tel: and mailto: in other apps.
        if (interceptOtherSchemes && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (!request.isForMainFrame() || errorLayout == 0) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (errorView == null) {
            errorView = LayoutInflater.from(view.getContext()).inflate(errorLayout, parent, false);
            parent.addView(errorView, parent.indexOfChild(view), view.getLayoutParams());
            View clickView = errorClickViewId == -1 ? errorView : errorView.findViewById(errorClickViewId);
            if (clickView != null) clickView.setOnClickListener(v -> view.reload());
        }
        errorView.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
    }
}
