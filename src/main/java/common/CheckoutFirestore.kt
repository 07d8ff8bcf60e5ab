package common

import android.app.Activity
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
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
            val firebaseAuth = auth ?: return
            firebaseAuth.signInWithCustomToken(token ?: "").addOnCompleteListener { task ->
                if (!task.isSuccessful) fragment.isFirestoreEnabled = false
            }
        }
    }
}

/** The checkout's helper type (only named as a type). */
interface CheckoutHelper
