/*
 * Writes an analytics event to Logcat at info level, tagged with the screen name.
 */
package app.core.shared.common.support.util;

import android.os.Bundle;
import android.util.Log;

/** Sends one analytics event of a screen, with its parameters. */
public final class AnalyticsHelper {
    private AnalyticsHelper() {
    }

    public static void logEvent(String event, String screen, Bundle params) {
        // Copying leaves the caller's bundle without the Screen key. A null params gives a bundle
        // holding only Screen.
        Bundle bundle = params != null ? new Bundle(params) : new Bundle();
        bundle.putString("Screen", screen);
        Log.i("Analytics", event + " " + bundle);
    }
}
