package com.milalix.tinyapp.utils;

import android.util.Log;

/**
 * 代码中的日志打印
 */
public class AppLog {

    private static final int LEVEL_VERBOSE = 0;

    private static final int LEVEL_DEBUG = 1;

    private static final int LEVEL_INFO = 2;

    private static final int LEVEL_WARN = 3;

    private static final int LEVEL_ERROR = 4;

    /**
     * While this stays false, log returns before the switch, so no level writes anything to the
     * system log.
     */
    private static final boolean DEBUG = false;

    public static void verbose(String tag, String prompt) {
        log(LEVEL_VERBOSE, tag, prompt);
    }

    public static void debug(String tag, String prompt) {
        log(LEVEL_DEBUG, tag, prompt);
    }

    public static void info(String tag, String prompt) {
        log(LEVEL_INFO, tag, prompt);
    }

    public static void warn(String tag, String prompt) {
        log(LEVEL_WARN, tag, prompt);
    }

    public static void error(String tag, String prompt) {
        log(LEVEL_ERROR, tag, prompt);
    }

    private static void log(int logLevel, String tag, String prompt) {
        if (!DEBUG) {
            return;
        }

        // The cases use the raw values of the LEVEL_ constants, 0 to 4. Any other level is dropped
        // without output.
        switch (logLevel) {
            case 0:
                Log.v(tag, prompt);
                break;
            case 1:
                Log.d(tag, prompt);
                break;
            case 2:
                Log.i(tag, prompt);
                break;
            case 3:
                Log.w(tag, prompt);
                break;
            case 4:
                Log.e(tag, prompt);
                break;
            default:
                break;
        }
    }
}
