package app.core.common.shared.support.misc;

/** The sign-in result listener passed to GoogleSignInHelper. */
public interface SignInCallback extends GoogleSignInHelper.SignInListener {
}
