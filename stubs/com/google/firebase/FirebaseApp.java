// Stand-in for Firebase's FirebaseApp (Firebase is not served here): only the named-app lookup
// the checkout calls. Each name gives one app object for the process.
package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> APPS = new HashMap<>();

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp getInstance(String name) {
        FirebaseApp app = APPS.get(name);
        // Unknown names get a new app here; Firebase throws.
        if (app == null) {
            app = new FirebaseApp();
            APPS.put(name, app);
        }
        return app;
    }
}
