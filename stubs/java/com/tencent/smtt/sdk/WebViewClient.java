/*
 * Stand-in for the Tencent X5 browser engine's WebViewClient (com.tencent.smtt.sdk). The stand-in
 * WebView calls these from android.webkit.WebViewClient's callbacks; the defaults are those of
 * android.webkit.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
