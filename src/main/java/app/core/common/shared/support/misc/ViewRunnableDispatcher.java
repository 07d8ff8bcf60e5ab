/*
 * A Runnable that, for kind 0, animates out the card it was given through the shared CardAnimator,
 * then has the home activity remove its native-display message.
 */
package app.core.common.shared.support.misc;

import androidx.cardview.widget.CardView;

import com.sydevan.me.ui.home.HomeActivity;

/** Kind 0: the native-display card's time is up, so it is hidden. */
public final class ViewRunnableDispatcher implements Runnable {
    private final int kind;
    private final HomeActivity activity;
    private final CardView card;

    public ViewRunnableDispatcher(int kind, HomeActivity activity, CardView card) {
        this.kind = kind;
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void run() {
        // Any other kind makes run a no-op. The card used is the one passed in, not a field read
        // from the activity.
        if (kind == 0) {
            CardAnimator.getInstance().animate(card, false);
            activity.removeNativeDisplayMessage();
        }
    }
}
