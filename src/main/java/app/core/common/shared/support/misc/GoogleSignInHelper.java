/*
 * Builds a Google Sign-In client for a host and keeps the caller's callback for sign-in results.
 * The host object is cast to Context, so it must be one.
 */
package app.core.common.shared.support.misc;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class GoogleSignInHelper {
    public final SignInListener listener;
    public GoogleSignInClient signInClient;

    public GoogleSignInHelper(SignInHost signInHost, String str, SignInCallback signInCallback) {
        this.listener = signInCallback;
        // A null or empty id leaves the options at default sign-in plus email. Otherwise an ID
        // token for that server client id is also requested.
        this.signInClient = GoogleSignIn.getClient((Context)signInHost,
                TextUtils.isEmpty((CharSequence)str) ? new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build() : new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(str).requestEmail().build());
    }

    /**
     * Reports either a signed-in account or a failed attempt.
     */
    public interface SignInListener {
        void onSignedIn(GoogleSignInAccount googleSignInAccount);

        void onSignInError();
    }
}
