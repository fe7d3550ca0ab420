/*
 * Thin wrapper over android.util.Log in which each public method passes a fixed level to log,
 * which picks the matching Log call. DEBUG is the constant false, so log returns at its first
 * check and nothing is ever written. Setting DEBUG to true turns on output for every level at
 * once, since there is no minimum-level filter.
 */
package com.milalix.tinyapp.utils;

import android.util.Log;

/**
 * 代码中的日志打印
 */
public class AppLog {

    /**
     * The level constants only serve as switch keys inside log, and their numeric order filters
     * nothing.
     */
    private static final int LEVEL_VERBOSE = 0;

    private static final int LEVEL_DEBUG = 1;

    private static final int LEVEL_INFO = 2;

    private static final int LEVEL_WARN = 3;

    private static final int LEVEL_ERROR = 4;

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

        // A level other than the LEVEL_ constants is dropped without output.
        switch (logLevel) {
            case LEVEL_VERBOSE:
                Log.v(tag, prompt);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, prompt);
                break;
            case LEVEL_INFO:
                Log.i(tag, prompt);
                break;
            case LEVEL_WARN:
                Log.w(tag, prompt);
                break;
            case LEVEL_ERROR:
                Log.e(tag, prompt);
                break;
            default:
                break;
        }
    }
}
