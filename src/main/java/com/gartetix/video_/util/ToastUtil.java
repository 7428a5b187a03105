/*
 * Shows short toasts from text or a string resource id through the application Context, so they
 * need MyApplication.onCreate to have run.
 */
package com.gartetix.video_.util;

import android.widget.Toast;

public class ToastUtil {

    public static void showToastShort(String text) {
        Toast.makeText(MyApplication.getTotalContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(int resId) {
        Toast.makeText(MyApplication.getTotalContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
