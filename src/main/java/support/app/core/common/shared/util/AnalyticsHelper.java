/*
 * Writes analytics events to the info log as space-joined text; null arguments print as "null" and
 * the Bundle prints through its toString.
 */
package support.app.core.common.shared.util;

import android.os.Bundle;
import android.util.Log;

/** The customization screen's analytics events (to the log here). */
public final class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    public static void logEvent(String event, String screen, Bundle params) {
        Log.i("Analytics", event + " " + screen + " " + params);
    }

    public static void logEventWithDetails(String event, String action, String label, String details, String timestamp) {
        Log.i("Analytics", event + " " + action + " " + label + " " + details + " " + timestamp);
    }
}
