// Stand-in for Firestore's CollectionReference (see FirebaseFirestore).
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public synchronized DocumentReference document(String id) {
        String documentPath = path + "/" + id;
        synchronized (db) {
            // One object per path holds its data; Firestore returns fresh references.
            DocumentReference document = db.documents.get(documentPath);
            if (document == null) {
                document = new DocumentReference(db, documentPath);
                db.documents.put(documentPath, document);
            }
            return document;
        }
    }
}
