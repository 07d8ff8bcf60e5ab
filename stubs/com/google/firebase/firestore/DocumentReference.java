// Stand-in for Firestore's DocumentReference (see FirebaseFirestore): holds the document's fields and
// calls its snapshot listeners with each write.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;
    private Map<String, Object> data;
    private final List<EventListener<DocumentSnapshot>> listeners = new ArrayList<>();

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + name);
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges changes, EventListener<DocumentSnapshot> listener) {
        listeners.add(listener);
        // A missing document gets no first event here; Firestore sends one with exists() false.
        if (data != null) listener.onEvent(new DocumentSnapshot(data), null);
        return () -> listeners.remove(listener);
    }

    public void set(Map<String, Object> fields) {
        data = new HashMap<>(fields);
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(listeners)) {
            listener.onEvent(new DocumentSnapshot(data), null);
        }
    }
}
