/*
 * A Firestore snapshot listener on the order's status document; it reacts only once a status
 * string is present.
 */
package app.core.common.shared.support.misc

import app.common.core.shared.support.components.FirestoreStatusObserver
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import common.FirestoreManager

/** The placed order's status document changed: the wait ends and the status decides the outcome. */
class OrderEventListener(val manager: FirestoreManager) : EventListener<DocumentSnapshot> {
    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        // A missing snapshot or a missing status field, on error as well, returns early and leaves
        // the listener in place.
        val status = value?.getString("status") ?: return
        manager.cancelTimer()
        manager.removeRegistration()
        FirestoreStatusObserver(manager.fragment).onChanged(status)
    }
}
