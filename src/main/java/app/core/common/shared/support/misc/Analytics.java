/*
 * Writes a user action to the Android info log under the Analytics tag, joining event, action and
 * screen with single spaces.
 */
package app.core.common.shared.support.misc;

import android.util.Log;

/** Logs a user action: the event, the action taken and the screen it happened on. */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String event, String action, String screen) {
        Log.i("Analytics", event + " " + action + " " + screen);
    }
}
