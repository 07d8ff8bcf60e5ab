/* Stand-in for the CleverTap SDK (the served 7.x AAR no longer has these members): only what the app calls. */
package com.clevertap.android.sdk;

import android.util.Log;

public class Logger {
    public void verbose(String suffix, String message) {
        Log.v("CleverTap:" + suffix, message);
    }
}
