// Stand-in for Firestore's DocumentSnapshot (see FirebaseFirestore).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        Object value = data == null ? null : data.get(field);
        // Non-strings give toString here; Firestore throws.
        return value == null ? null : value.toString();
    }
}
