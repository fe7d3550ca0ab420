/*
 * Stand-in for the Tencent X5 browser engine's JsResult (com.tencent.smtt.export.external.interfaces):
 * the answer to a page's alert/confirm dialog. Plain stand-in over android.webkit.JsResult.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    void confirm();

    void cancel();
}
