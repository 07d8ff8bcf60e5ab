/*
 * A touch listener that either blocks every touch or closes the side menu, depending on its kind.
 * Returning true consumes the touch, so the view underneath never gets it; kinds other than 0 and
 * 3 return false and leave the touch to the view. Each instance keeps its own last-tap time.
 */
package app.core.common.shared.support.misc;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment;

/**
 * A touch listener whose kind picks what a touch does: kind 0 swallows every touch (a disabled
 * option); kind 3 closes the side menu when the overlay over the shrunk screen is tapped. A tap
 * counts once per 500 ms.
 */
public final class ClickDebouncer implements View.OnTouchListener {

    private static final long MIN_INTERVAL_MS = 500L;

    private final int kind;
    private final Object target;
    private long lastTap;

    public ClickDebouncer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                return true;
            case 3:
                // Only ACTION_UP counts. An UP within 500 ms of the last accepted one, for example
                // at 1200 ms after one at 900 ms, is still consumed but does not close the menu.
                if (event.getAction() == MotionEvent.ACTION_UP && firstTap()) {
                    ((SideMenuBaseFragment) target).closeMenu();
                }
                return true;
            default:
                return false;
        }
    }

    private boolean firstTap() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastTap < MIN_INTERVAL_MS) {
            return false;
        }
        lastTap = now;
        return true;
    }
}
