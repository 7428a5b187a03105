/*
 * Reads and writes one private preferences file named video_, through the application Context from
 * MyApplication. Each overload that takes a resource id first resolves that string resource and
 * uses its text as the key.
 */
package com.gartetix.video_.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {

    private static final String SHARE_NAME = "video_";

    private static SharedPreferences getShared() {
        return MyApplication.getTotalContext().getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
    }

    private static String getKey(int resId) {
        return MyApplication.getTotalContext().getString(resId);
    }

    public static void sharedPstring(String key, String value) {
        // commit writes to disk synchronously and blocks the calling thread until the write is
        // done.
        getShared().edit().putString(key, value).commit();
    }

    public static void sharedPstring(int resId, String value) {
        sharedPstring(getKey(resId), value);
    }

    public static void sharedPint(String key, int value) {
        getShared().edit().putInt(key, value).commit();
    }

    public static void sharedPint(int resId, int value) {
        sharedPint(getKey(resId), value);
    }

    public static void editLong(int resId, long value) {
        getShared().edit().putLong(getKey(resId), value).commit();
    }

    public static String getSharedString(String key) {
        // A missing key gives kong here but an empty string from the resource-id overload below;
        // ints and longs default to 0.
        return getShared().getString(key, "kong");
    }

    public static String getSharedString(int resId) {
        return getShared().getString(getKey(resId), "");
    }

    public static int getSharedInt(String key) {
        return getShared().getInt(key, 0);
    }

    public static int getSharedInt(int resId) {
        return getSharedInt(getKey(resId));
    }

    public static long getSharedlong(int resId) {
        return getShared().getLong(getKey(resId), 0);
    }
}
