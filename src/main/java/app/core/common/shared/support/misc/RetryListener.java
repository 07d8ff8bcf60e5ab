/*
 * A one-method callback that showRetrySnackbar calls when its retry action is tapped.
 */
package app.core.common.shared.support.misc;

/** Called when the user asks to retry a failed load. */
public interface RetryListener {
    void onRetry();
}
