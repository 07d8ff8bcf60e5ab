// Stand-in for the Adjust attribution SDK (not served): only the members the app calls. It keeps the
// push token and the last tracked event it is given and sends nothing anywhere.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private static volatile String pushToken;

    private Adjust() {
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static volatile AdjustEvent lastEvent;

    public static void trackEvent(AdjustEvent event) {
        lastEvent = event;
    }

    public static String getPushToken() {
        return pushToken;
    }
}
