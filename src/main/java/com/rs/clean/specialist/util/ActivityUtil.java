/*
 * Process-wide list of open activities. Each activity is added once and removed on demand, and
 * finishAllActivity finishes every tracked activity that is not already finishing, then empties
 * the list.
 */
package com.rs.clean.specialist.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, so that they can all be finished at once.
 */
public final class ActivityUtil {
    private static final ActivityUtil INSTANCE = new ActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return INSTANCE;
    }

    public void appendActivity(Activity activity) {
        // The contains check keeps duplicates out, so one removeActivity call drops the activity
        // fully.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // A copy is iterated so that a removeActivity call made while finishing cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
