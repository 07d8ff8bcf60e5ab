// Stand-in for Firestore's MetadataChanges (see FirebaseFirestore).
package com.google.firebase.firestore;

public enum MetadataChanges { EXCLUDE, INCLUDE }
