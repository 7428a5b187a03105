/*
 * A lazily created single instance that keeps every activity passed to addActivity and finishes
 * them all on exit.
 */
package com.gartetix.video_.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SysUtils {

    private static SysUtils instance;
    private List<Activity> activityList = new ArrayList<Activity>();

    private SysUtils() {
    }

    public static SysUtils getInstance() {
        if (instance == null) {
            instance = new SysUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void exit(Context context) {
        // Activities stay in the list until exit; an activity added twice is finished twice, and
        // the list is empty afterwards.
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
