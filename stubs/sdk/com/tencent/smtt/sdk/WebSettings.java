/*
 * Stand-in for the Tencent X5 web renderer SDK (outside code that cannot be had here): the settings
 * of a WebView, passed on to the platform android.webkit.WebSettings it wraps.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private android.webkit.WebSettings platformSettings;

    WebSettings(android.webkit.WebSettings platformSettings) {
        this.platformSettings = platformSettings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        platformSettings.setJavaScriptEnabled(enabled);
    }
}
