/*
 * Counts activities that are started and not yet stopped, and reports app-level transitions to the
 * subclass. onForeground fires when the count leaves zero and onBackground when it returns to
 * zero. Subclasses supply both callbacks and must be registered for the activity lifecycle so
 * every start is matched by a stop.
 */
package com.tortafen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tortafen.ui.navi.MapViewActivity;

public abstract class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Started minus stopped activities; any stop without a matching start would drive it below
     * zero.
     */
    private int activityCount;

    /**
     * Whether a {@link MapViewActivity} has been created and not yet destroyed.
     */
    private boolean mapViewVisible = false;

    ForegroundTracker() {}

    boolean hasNoStartedActivities() {
        return activityCount == 0;
    }

    public abstract void onForeground(Activity activity);

    public abstract void onBackground(Activity activity);

    /**
     * The check runs before the increment, so only the first start (count 0 becomes 1) calls
     * onForeground.
     */
    @Override public void onActivityStarted(Activity activity) {
        if (hasNoStartedActivities()) {
            onForeground(activity);
        }
        activityCount++;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof MapViewActivity) {
            mapViewVisible = true;
        }
    }

    @Override public void onActivityStopped(Activity activity) {
        // The decrement runs before the check, so the stop taking the count from 1 to 0 calls
        // onBackground.
        activityCount--;

        if (hasNoStartedActivities()) {
            onBackground(activity);
        }
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override public void onActivityResumed(Activity activity) {}

    @Override public void onActivityPaused(Activity activity) {}

    @Override public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MapViewActivity) {
            mapViewVisible = false;
        }
    }
}
