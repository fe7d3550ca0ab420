package com.milalix.tinyapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The play-time limit settings ("isPlayTime", "limitType", "canPLayTime", "startTime"), kept in
 * one SharedPreferences file.
 */
public class SPUtil {

    private static final String PREFS_NAME = "play_limit";

    private final SharedPreferences mPreferences;

    private SPUtil(Context context) {
        // MODE_PRIVATE makes the file readable only by this app.
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Cheap to call: the context already keeps one SharedPreferences object per file.
     */
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() updates memory at once and writes the file in the background. A later get sees
        // the new value, but the write can be lost if the process dies first.
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
