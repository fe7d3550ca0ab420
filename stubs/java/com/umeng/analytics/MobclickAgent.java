/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), an analytics service that can't
 * be had here. Only the members the app calls; it logs each event and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.i(TAG, "start appKey=" + config.appKey + " channel=" + config.channel);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channel;

        public UMAnalyticsConfig(Context context, String appKey, String channel) {
            this.appKey = appKey;
            this.channel = channel;
        }
    }
}
