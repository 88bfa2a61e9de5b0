package com.xh.ztktstudent.other.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the created activities and the one last resumed, for code that has no activity at hand.
 */
public class ActivityController {
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity currentActivity;

    public static synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            // Falls back to the newest activity still open, which is the one shown next.
            currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    public static synchronized void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * The last resumed activity that is not destroyed yet, or null.
     */
    public static synchronized Activity getCurrentActivity() {
        return currentActivity;
    }
}
