/*
 * Set on the overlay behind the native-display card. On a finger down it runs the card animation
 * with false, then asks the activity to drop the message.
 */
package app.core.common.shared.support.misc;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.sydevan.me.ui.home.HomeActivity;

/** A touch anywhere outside the native-display card closes it; the touch still goes through. */
public final class OverlayTouchListener implements View.OnTouchListener {
    private final HomeActivity activity;
    private final CardView card;

    public OverlayTouchListener(HomeActivity activity, CardView card) {
        this.activity = activity;
        this.card = card;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the down event acts; moves and the release of the same gesture are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CardAnimator.getInstance().animate(card, false);
            activity.removeNativeDisplayMessage();
        }
        return false;
    }
}
