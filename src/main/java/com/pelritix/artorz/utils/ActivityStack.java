/*
 * Holds one process-wide list of activities that addActivity appends to.
 */
package com.pelritix.artorz.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities in the order they were created, without holding them alive.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    /**
     * Weak references let a destroyed activity be collected; its entry stays in the list, and
     * get() on it then returns null.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}
