/*
 * Stand-in for the Tencent X5 browser engine's JsPromptResult: the answer to a page's prompt
 * dialog. Plain stand-in over android.webkit.JsPromptResult.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {

    void confirm(String result);
}
