/*
 * Sends a named event through App.analytics and tags it with an EventCategory unless the bundle
 * already has one. The caller's bundle is changed in place, and a null bundle is replaced by a
 * fresh one.
 */
package app.core.common.shared.support.misc;

import android.os.Bundle;

import com.sydevan.me.App;

/** Logs a screen event with its category through the app's event log. */
public final class AnalyticsLogger {
    private AnalyticsLogger() { }

    public static void logEvent(String name, String category, Bundle bundle) {
        Bundle params = bundle == null ? new Bundle() : bundle;
        if (!params.containsKey("EventCategory")) {
            params.putString("EventCategory", category);
        }
        App.analytics.logEvent(params, name);
    }
}
