// Stand-in for an activity-stack helper library (the tree's com.helper.activity.ActivityStack and
// com.helper.stack.ActivityStack, not served): keeps the open activities in order.
package com.helper.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }
}
