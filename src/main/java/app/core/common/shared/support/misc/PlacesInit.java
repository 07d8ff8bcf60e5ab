/*
 * A guard to call before using Places: it throws IllegalStateException while the app-wide context
 * is still null.
 */
package app.core.common.shared.support.misc;

import com.sydevan.me.App;

/** Checks that the application context the Places client is created with is there. */
public final class PlacesInit {
    private PlacesInit() {
    }

    public static void ensureInitialized() {
        if (App.context == null) {
            throw new IllegalStateException("Places needs the application to be started");
        }
    }
}
