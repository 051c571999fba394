/*
 * Sends app events to Firebase Analytics. logEvent passes to logEventWithValue with no value.
 * logEventWithValue puts the optional label, value and action into a Bundle, replaces spaces in
 * the category and action with underscores, and uses the category as the event name.
 * logEventBundle passes the caller's name and bundle through unchanged. Exceptions thrown while
 * logging are caught and printed, not passed to callers.
 */
package com.tortafen.utility;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortafen.api.utility.UtilityApi;

public abstract class AnalyticsHelper {
    public static void logEvent(Context context, String category, String action, String label) {
        logEventWithValue(context, category, action, label, null);
    }

    public static void logEventWithValue(Context context, String category, String action, String label, Long value) {
        // A null or empty category drops the event without logging, since the category becomes the
        // event name.
        if (category == null || category.isEmpty()) {
            return;
        }

        try {
            Bundle bundle = new Bundle();
            if (UtilityApi.checkStringNotEmpty(label)) {
                bundle.putString("label", label);
            }

            if (value != null) {
                // The Long is widened because the value is stored with putDouble, so 42L is logged
                // as 42.0.
                bundle.putDouble("value", value);
            }

            if (UtilityApi.checkStringNotEmpty(action)) {
                bundle.putString("action", action.replace(" ", "_"));
            }

            category = category.replace(" ", "_");
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(category, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEventBundle(Context context, String eventName, Bundle bundle) {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
