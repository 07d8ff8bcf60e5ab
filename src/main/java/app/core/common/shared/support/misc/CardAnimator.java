/*
 * Lazily created singleton that fades a view between hidden and shown over 250 ms using the view's
 * property animator; a null view is ignored.
 */
package app.core.common.shared.support.misc;

import android.view.View;

/** Fades a card in (shown) or out (then gone). */
public final class CardAnimator {
    private static final long DURATION_MS = 250L;
    private static CardAnimator instance;

    public static synchronized CardAnimator getInstance() {
        if (instance == null) {
            instance = new CardAnimator();
        }
        return instance;
    }

    public void animate(View view, boolean show) {
        if (view == null) {
            return;
        }
        // Cancelling first stops a running fade-out, and its end action, which runs only when an
        // animation ends normally, then never hides a view that is now being shown.
        view.animate().cancel();
        if (show) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION_MS);
        } else {
            view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }
}
