/*
 * Firestore plumbing for following a placed order. FirestoreHelper signs in with the checkout
 * token through a shared FirebaseAuth. FirestoreManager holds the status listener's registration
 * and a timeout runnable posted on a Handler, all set from outside. onTimeout reposts the runnable
 * until the retries run out, then drops the registration and reports TIMEOUT. cancelTimer and
 * removeRegistration undo those two parts separately.
 */
package common

import android.app.Activity
import android.os.Handler
import app.common.core.shared.support.components.FirestoreStatusObserver
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.sydevan.me.ui.home.menu.checkout.CheckOutFragment

/** The Firebase app that holds the order-status documents. */
object FirestoreAppProvider {
    @JvmStatic
    fun getApp(name: String): FirebaseApp = FirebaseApp.getInstance(name)
}

/**
 * Signs the user in to the order-status Firebase app with the checkout's token, so the placed
 * order's status document can be followed.
 */
class FirestoreHelper {
    companion object {
        @JvmStatic
        var instance: FirestoreHelper? = null

        @JvmStatic
        var auth: FirebaseAuth? = null

        /** Signs in with the token; a failure leaves Firestore tracking off for this checkout. */
        @JvmStatic
        fun signIn(token: String?, activity: Activity?, fragment: CheckOutFragment) {
            // With no FirebaseAuth set on the companion, nothing happens and the flag stays as it
            // was; only a failed sign-in turns it off.
            val firebaseAuth = auth ?: return
            firebaseAuth.signInWithCustomToken(token ?: "").addOnCompleteListener { task ->
                if (!task.isSuccessful) fragment.isFirestoreEnabled = false
            }
        }
    }
}

/** The checkout's helper type (only named as a type). */
interface CheckoutHelper

/**
 * Follows the placed order's status document for the checkout (ObserverSwitch kind 10). The wait
 * (IndexedRunnable kind 3) is repeated up to maxRetries times; then the listener is dropped and
 * the order goes on as placed.
 */
class FirestoreManager(@JvmField val fragment: CheckOutFragment) {
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()
    var maxRetries = 2
    var retryCount = 0
    var handler: Handler? = null
    var timeoutRunnable: Runnable? = null
    var eventListner: EventListener<DocumentSnapshot>? = null
    var registration: ListenerRegistration? = null

    fun cancelTimer() {
        // Removes only the pending timeout; retryCount is kept, so later timeouts continue the
        // same count.
        timeoutRunnable?.let { handler?.removeCallbacks(it) }
    }

    fun removeRegistration() {
        registration?.remove()
        // Nulled so that a second call does nothing.
        registration = null
    }

    fun onTimeout() {
        val runnable = timeoutRunnable
        // With maxRetries 2, the first two timeouts repost the runnable (retryCount goes 0 to 1,
        // then 1 to 2); the third finds 2, which is not below 2, and ends the wait. A null
        // runnable ends it at once.
        if (retryCount < maxRetries && runnable != null) {
            retryCount++
            handler?.postDelayed(runnable, RETRY_WAIT_MS)
            return
        }
        removeRegistration()
        FirestoreStatusObserver(fragment).onChanged("TIMEOUT")
    }

    companion object {
        const val RETRY_WAIT_MS = 10_000L
    }
}
