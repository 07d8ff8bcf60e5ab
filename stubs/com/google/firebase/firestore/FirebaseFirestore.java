// Stand-in for Firebase Firestore (not served here; its client needs Google's servers): an in-memory
// document store per Firebase app. Snapshot listeners on a document are told of each write to it.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static final Map<FirebaseApp, FirebaseFirestore> INSTANCES = new HashMap<>();
    final Map<String, DocumentReference> documents = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        FirebaseFirestore db = INSTANCES.get(app);
        if (db == null) {
            db = new FirebaseFirestore();
            INSTANCES.put(app, db);
        }
        return db;
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance("[DEFAULT]"));
    }

    public CollectionReference collection(String path) {
        // Paths go unchecked here; Firestore rejects a collection path with an even segment count.
        return new CollectionReference(this, path);
    }
}
