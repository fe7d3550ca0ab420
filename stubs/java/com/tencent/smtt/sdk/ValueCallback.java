/*
 * Stand-in for the Tencent X5 browser engine's ValueCallback (com.tencent.smtt.sdk), the
 * counterpart of android.webkit.ValueCallback.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
