/*
 * Stand-in for the Tencent X5 browser engine's QbSdk (com.tencent.smtt.sdk). There is no X5 core
 * here: the stand-in WebView always runs on android.webkit, so init reports the core ready and the
 * X5 view not in use.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            // Both callbacks run at once, inside this call; in QbSdk they come later.
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {

        void onViewInitFinished(boolean isX5Core);

        void onCoreInitFinished();
    }
}
