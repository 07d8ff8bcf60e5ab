/*
 * Pauses the activity's auto-hide timer while a finger is on the card. A press removes the pending
 * hide runnable from the activity's handler, and a release or cancel posts it again.
 */
package app.core.common.shared.support.misc;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.sydevan.me.ui.home.HomeActivity;

/** While the native-display card is touched it stays: the auto-hide timer restarts on release. */
public final class NativeMessageTouchListener implements View.OnTouchListener {
    /**
     * Each release restarts the full delay: a card let go at time t hides at t plus 3000 ms,
     * however much time was left before the press.
     */
    private static final long HIDE_AFTER_RELEASE_MS = 3000L;
    private final HomeActivity activity;

    public NativeMessageTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.nativeDisplayHandler == null || activity.nativeDisplayRunnable == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.nativeDisplayHandler.removeCallbacks(activity.nativeDisplayRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.nativeDisplayHandler.postDelayed(activity.nativeDisplayRunnable, HIDE_AFTER_RELEASE_MS);
        }
        // Always returns false, so the touch still reaches click handling and other listeners.
        return false;
    }
}
