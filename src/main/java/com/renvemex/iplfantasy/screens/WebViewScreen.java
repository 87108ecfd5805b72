/*
 * Loads a page into a WebView using a URL and title passed in the intent's request bundle.
 */
package com.renvemex.iplfantasy.screens;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.renvemex.iplfantasy.R;

import mvc.framework.core.screen.BaseScreen;

public class WebViewScreen extends BaseScreen {
    private String url;
    private long id;
    private String title;

    public WebViewScreen(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreateView() {
        activity.setContentView(R.layout.webview);
        readRequestExtras();
        showTitle();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        webView.loadUrl(url);
    }

    private void readRequestExtras() {
        // The intent must carry this bundle; without it extra is null and the reads below throw.
        Bundle extra = activity.getIntent().getBundleExtra("in.fanzy.androidmvc.REQUEST_BUNDLE");
        id = extra.getLong("id");
        url = extra.getString("url");
        title = extra.getString("title");
    }

    public void showTitle() {
        // A missing title keeps the activity's existing title.
        if (title != null) {
            activity.setTitle(title);
        }
    }
}
