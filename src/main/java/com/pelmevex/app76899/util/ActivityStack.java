/*
 * Holds live Activity references in push order through a lazily created shared instance, so that
 * all of them can be finished in one call.
 */
package com.pelmevex.app76899.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance;
    private List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        // Null is ignored.
        if (activity != null)
            activities.add(activity);
    }

    public void finishAll() {
        // Finishes in push order, then empties the list so finished activities are no longer held.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void remove(Activity activity) {
        if (activity != null)
            activities.remove(activity);
    }
}
