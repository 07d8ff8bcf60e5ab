// Stand-in for the Adjust attribution SDK (not served): only the members the app calls. It keeps the
// last tracked event it is given and sends nothing anywhere.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private Adjust() {
    }

    public static void setPushToken(String token, Context context) {
    }

    public static volatile AdjustEvent lastEvent;

    /**
     * Only stores the event, with no send; the real SDK queues and sends it.
     */
    public static void trackEvent(AdjustEvent event) {
        lastEvent = event;
    }
}
