/*
 * Repeats a Runnable on a given Handler at a fixed delay. taskMap pairs each caller Runnable with
 * one wrapper that runs it and then re-posts itself, so passing the same Runnable again reuses its
 * wrapper. post removes any pending copy before scheduling, which keeps at most one pending run
 * per Runnable. endPolling only cancels the run, and since the map entry stays, startPolling can
 * resume it later.
 */
package com.milalix.tinyapp.utils;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler轮询工具类
 */
public class PollingHelper {

    private Map taskMap = new HashMap();

    private Handler handler;

    public PollingHelper(Handler handler) {
        this.handler = handler;
    }

    public void startPolling(Runnable runnable, long polling_time) {
        startPolling(runnable, polling_time, false);
    }

    public void startPolling(final Runnable runnable, final long polling_time, boolean immediate) {
        if (immediate) {
            // With immediate true, the first run happens synchronously on the calling thread
            // rather than through the Handler.
            runnable.run();
        }

        Runnable task = (Runnable) taskMap.get(runnable);

        if (task == null) {
            Runnable pollingTask = new Runnable() {

                @Override
                public void run() {
                    runnable.run();
                    post(runnable, polling_time);
                }
            };
            taskMap.put(runnable, pollingTask);
        }
        post(runnable, polling_time);
    }

    public void endPolling(Runnable runnable) {
        if (taskMap.containsKey(runnable)) {
            Runnable task = (Runnable) taskMap.get(runnable);
            handler.removeCallbacks(task);
        }
    }

    private void post(Runnable runnable, long polling_time) {
        Runnable task = (Runnable) taskMap.get(runnable);
        handler.removeCallbacks(task);
        handler.postDelayed(task, polling_time);
    }
}
