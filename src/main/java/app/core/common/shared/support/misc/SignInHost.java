package app.core.common.shared.support.misc;

/** Implemented by the Activity (a Context) that hosts Google sign-in; see GoogleSignInHelper. */
public interface SignInHost {
}
