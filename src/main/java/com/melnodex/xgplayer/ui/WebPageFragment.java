/*
 * Shows one web page in an AgentWeb-managed WebView inside llWebView, with a share button that
 * sends the current URL as text. The view is built once and kept in view. Later onCreateView calls
 * detach it from its old parent and return it, so the page and its history survive the pager
 * rebuilding the view. The activity's navigation calls go through getWebView and do nothing until
 * the WebView exists. Links outside http and https are not loaded, and onDestroy blanks, detaches
 * and destroys the WebView.
 */
package com.melnodex.xgplayer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.melnodex.xgplayer.R;
import com.melnodex.xgplayer.data.IData;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.elnorex.ad.config.AppConfig;

public class WebPageFragment extends Fragment implements IData {
    Context context;
    private LinearLayout llWebView;
    private String url;
    private AgentWeb mAgentWeb;
    /**
     * Filled lazily by getWebView and cleared in onDestroy.
     */
    private WebView mWebView = null;
    /**
     * Kept across onCreateView calls, so the WebView is created only once per fragment instance.
     */
    View view = null;
    /**
     * The URL is loaded first and again by goHomePage. It is kept as an argument too, so a
     * fragment the system recreates with the no-argument constructor gets it back.
     */
    public WebPageFragment(String url) {
         this.url = url;
         Bundle args = new Bundle();
         args.putString("url", url);
         setArguments(args);
    }
    /**
     * Used when the system recreates the fragment. The URL then comes from the arguments through
     * getUrl.
     */
    public WebPageFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_web_page, container, false);
            llWebView =  view.findViewById(R.id.llWebView);
            view.findViewById(R.id.btn_fenxiang).setOnClickListener(v -> {
                if (getWebView() != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("text/plain");
                    // Uses the configured share prefix only when the config, its text and the
                    // isFengxiang flag are all present. Otherwise a plain line with the URL is
                    // sent.
                    if (AppConfig.publicConfigBean != null
                            && AppConfig.publicConfigBean.fenxiangInfo != null
                            && AppConfig.isFengxiang()) {
                        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.publicConfigBean.fenxiangInfo + "\r\n在这里我们发现一款好棒的节目:【" + getWebView().getUrl() + "】推荐给您");
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, "推荐给您一个有趣的网页:" + getWebView().getUrl());
                    }
                    startActivity(intent);
                }
            });
            // go() starts loading getUrl at once, and the WebView settings below are applied after
            // that.
            mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                    .setAgentWebParent(llWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                    .useDefaultIndicator(-1, 3)//使用默认进度条
                    .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                    .setWebViewClient(mWebViewClient)
                    .createAgentWeb()
                    .ready()
                    .go(getUrl());
            mAgentWeb.getWebCreator().getWebView().getSettings().setSavePassword(false);
            mAgentWeb.getWebCreator().getWebView().getSettings().setAllowFileAccess(false);
            mAgentWeb.getWebCreator().getWebView().getSettings().setUseWideViewPort(true);
            mAgentWeb.getWebCreator().getWebView().getSettings().setSupportZoom(true);
            mAgentWeb.getWebCreator().getWebView().getSettings().setDomStorageEnabled(true);
            // Starts the page at 25 percent scale, together with the wide viewport set above.
            mAgentWeb.getWebCreator().getWebView().setInitialScale(25);
        } else {
            // A view can have only one parent. It is detached here so the pager can attach it
            // again without an IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }
    /**
     * Caches the WebView from mAgentWeb. mAgentWeb is set only in onCreateView, so before that
     * there is no WebView and this returns null.
     */
    private WebView getWebView() {
        if (mWebView == null && mAgentWeb != null) {
            mWebView = mAgentWeb.getWebCreator().getWebView();
        }
        return mWebView;
    }

    private String getUrl() {
        // A fragment built by the no-argument constructor has url null, so the value from the
        // arguments is cached on first use.
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        return url;
    }
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (url == null) return false;
            //如果协议不是http,则是第三方应用(协议)
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                return true;
            }
            // False lets the WebView load http and https links itself.
            return false;
        }
    };


    /**
     * Returns false when there is no WebView yet, so onBackPressed then leaves the activity or
     * shows an ad.
     */
    public Boolean canGoBack() {
        if (getWebView() != null) {
            if (getWebView().canGoBack()) {
                return true;
            }
        }
        return false;
    }

    public void goBack() {
        if (getWebView() != null) {
            if (getWebView().canGoBack()) {
                getWebView().goBack();
            }
        }
    }

    public void goForward() {
        if (getWebView() != null) {
            if (getWebView().canGoForward()) {
                getWebView().goForward();
            }
        }
    }


    public void reload() {
        if (getWebView() != null) {
            getWebView().reload();
        }
    }

    /**
     * History is cleared before the first URL is loaded again, so back after going home does not
     * return to the earlier pages.
     */
    public void goHomePage() {
        if (getWebView() != null) {
            getWebView().clearHistory();
            getWebView().loadUrl(getUrl());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (getWebView() != null) {
            // Loads an empty page first, so the current page's content stops before the WebView is
            // destroyed.
            getWebView().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            getWebView().clearHistory();
            ((ViewGroup) getWebView().getParent()).removeView(mWebView);
            getWebView().destroy();
            mWebView = null;
        }
        // Runs even when there is no WebView. It needs mAgentWeb, which exists only if
        // onCreateView ran, so it is skipped otherwise.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

}
