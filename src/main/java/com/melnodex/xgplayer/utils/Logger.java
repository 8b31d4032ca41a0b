/*
 * Writes debug messages, and errors with their stack trace, under one shared log tag.
 */
package com.melnodex.xgplayer.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "xgplayer";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
