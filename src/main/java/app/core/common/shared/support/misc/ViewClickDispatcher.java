/*
 * A click listener that hides the home screen's native-display card. For kind 1 it animates the
 * activity's card out through the shared CardAnimator, then asks the activity to drop the message.
 */
package app.core.common.shared.support.misc;

import android.view.View;

import com.sydevan.me.ui.home.HomeActivity;

/** Kind 1: the native-display card's close button. */
public final class ViewClickDispatcher implements View.OnClickListener {
    private final HomeActivity activity;
    private final int kind;

    public ViewClickDispatcher(HomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any other kind makes the click a no-op.
        if (kind == 1) {
            CardAnimator.getInstance().animate(activity.nativeDisplayCard, false);
            activity.removeNativeDisplayMessage();
        }
    }
}
