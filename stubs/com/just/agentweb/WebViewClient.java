package com.just.agentweb;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

/**
 * Stands for AgentWeb's com.just.agentweb.WebViewClient (AgentWeb is not served by any registry).
 * Shows the error page AgentWeb gave it while the last main-frame load has failed.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    View errorView;
    private boolean failed;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
    }

    /**
     * Main-frame failures only; on API 23+ the framework's
     * onReceivedError(WebView, WebResourceRequest, WebResourceError) calls this for them.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!failed) {
            errorView.setVisibility(View.GONE);
        }
    }
}
