/*
 * Writes messages at verbose or error level under the shared tag lg.
 */
package com.gartetix.video_.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "lg";

    public static void LogvString(String msg) {
        Log.v(TAG, msg);
    }

    public static void LogeString(String msg) {
        Log.e(TAG, msg);
    }
}
