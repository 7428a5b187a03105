/*
 * Stand-in for the Tencent X5 web renderer SDK (outside code that cannot be had here): a view usable
 * in layouts that holds a platform android.webkit.WebView filling it and hands it the calls the app
 * makes. Pages render in the platform WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private android.webkit.WebView platformView;
    private WebSettings settings;

    public WebView(Context context) {
        super(context);
        init(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        platformView = new android.webkit.WebView(context);
        addView(platformView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(platformView.getSettings());
    }

    public void loadUrl(String url) {
        platformView.loadUrl(url);
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(final WebViewClient client) {
        platformView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    public boolean canGoBack() {
        return platformView.canGoBack();
    }

    public void goBack() {
        platformView.goBack();
    }

    public void destroy() {
        platformView.destroy();
    }
}
