package com.just.agentweb;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Stands for AgentWeb (com.just.agentweb.AgentWeb, not served by any registry): only the members
 * WebPageFragment calls. One object is its own builder, web creator and life cycle. It puts an
 * android.webkit.WebView (JavaScript on, as AgentWeb's default settings have it), a progress bar
 * and a hidden error page in the given parent; the WebViewClient shows the error page when the
 * main frame fails.
 */
public class AgentWeb {
    private final Context context;
    private final FrameLayout frame;
    private final WebView webView;
    private View errorView;

    private AgentWeb(Context context) {
        this.context = context;
        frame = new FrameLayout(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        frame.addView(webView);
    }

    public static AgentWeb with(Fragment fragment) {
        return new AgentWeb(fragment.getActivity());
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, LinearLayout.LayoutParams params) {
        parent.addView(frame, params);
        return this;
    }

    /** A progress bar heightDp high at the top; color -1 keeps the theme's colour. */
    public AgentWeb useDefaultIndicator(int color, int heightDp) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        if (color != -1) {
            bar.setProgressTintList(ColorStateList.valueOf(color));
        }
        frame.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightDp * context.getResources().getDisplayMetrics().density));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                bar.setProgress(newProgress);
                bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        return this;
    }

    /** A click on the view clickId (-1: the whole error page) reloads the page. */
    public AgentWeb setMainFrameErrorView(int layout, int clickId) {
        errorView = LayoutInflater.from(context).inflate(layout, frame, false);
        errorView.setVisibility(View.GONE);
        (clickId == -1 ? errorView : errorView.findViewById(clickId)).setOnClickListener(v -> webView.reload());
        frame.addView(errorView);
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        client.errorView = errorView;
        webView.setWebViewClient(client);
        return this;
    }

    public AgentWeb createAgentWeb() {
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    /** Destroys the WebView (a second destroy after the caller's own does nothing). */
    public void onDestroy() {
        webView.destroy();
    }
}
