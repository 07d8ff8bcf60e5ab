/*
 * Writes the search screen's analytics events to the info log, tagged "Analytics".
 */
package com.sydevan.me.common;

import android.os.Bundle;
import android.util.Log;

import com.plateform.api.model.SavedAddress;

/** The search screen's analytics events (to the log here). */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void logEvent(String event, String screen, Bundle params) {
        Log.i("Analytics", event + " " + screen + " " + params);
    }

    public static void logCartClick(SavedAddress address, String screen) {
        // Only the screen name is written.
        Log.i("Analytics", "CartClicked " + screen);
    }
}
