// Stand-in for the Adjust attribution SDK (not served): only the member the app calls. It keeps the
// push token it is given and sends nothing anywhere.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private static volatile String pushToken;

    private Adjust() {
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static String getPushToken() {
        return pushToken;
    }
}
