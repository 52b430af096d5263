package com.rd.hua10.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of live activities, oldest first.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * The last entry is the top of the stack.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    /** An activity is held once, however often it is added. */
    public void addActivity(Activity activity) {
        // Without this check, an activity added twice would need two removals.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Removed first, so the list never holds an activity that was told to finish.
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        // Iterates a copy because finishActivity removes from the list during the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            finishActivity(activity);
        }
    }

    public int activitysize() {
        return activities.size();
    }

    /**
     * Whether the top of the stack is an activity of this class.
     */
    public boolean IsactivityLast(Class<?> cls) {
        // Compares the exact class, so a subclass on top does not match.
        return !activities.isEmpty() && activities.get(activities.size() - 1).getClass() == cls;
    }
}
