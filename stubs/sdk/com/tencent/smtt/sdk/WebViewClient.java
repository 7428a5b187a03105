/*
 * Stand-in for the Tencent X5 web renderer SDK (outside code that cannot be had here): the app's
 * hook into page loading. WebView.setWebViewClient forwards the platform WebView's
 * shouldOverrideUrlLoading here, with the wrapping WebView as view.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
