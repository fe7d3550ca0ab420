/*
 * Stand-in for the Tencent X5 browser engine's DownloadListener (com.tencent.smtt.sdk), the
 * counterpart of android.webkit.DownloadListener.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
