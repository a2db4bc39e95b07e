package com.calranix.g98.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first: BaseActivity adds each screen when it is created and removes it
 * when it is destroyed.
 */
public class ScreenManager {
    private static final List<Activity> activityStack = new ArrayList<Activity>();

    public static void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Closes every open screen that is not of the given class.
     */
    public static void popAllActivityExceptOne(Class cls) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
