/*
 * Registers a single global-layout listener on the activity's decor view. After each layout pass
 * it measures how much of the root view lies below the visible frame. When that value differs from
 * the last one, it records it, calls the onHeightChanged hook and notifies whatever target()
 * returns. dismiss removes the listener and clears it, so a later start can attach a fresh one.
 */
package app.core.common.shared.support.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.shared.KeyboardHeightObserver;

/**
 * Tracks the soft keyboard's height over an activity (root height minus the visible frame) and
 * tells the listening screen when it changes.
 */
public class QrScanDialog {
    public KeyboardHeightObserver listener;
    /**
     * The last height reported, starting at 0, so no callback fires until the keyboard first
     * covers part of the root view.
     */
    public int keyboardHeight;
    private final Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public QrScanDialog(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // A second start while a listener is still registered is ignored, so each layout pass
        // never notifies twice.
        if (activity == null || layoutListener != null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Example: a root height of 2000 and a visible bottom of 1200 give 800. The result is
            // clamped at zero when the visible frame reaches past the root.
            int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
            if (height != keyboardHeight) {
                keyboardHeight = height;
                onHeightChanged(height);
                KeyboardHeightObserver target = target();
                if (target != null) {
                    // The current configuration orientation is passed along with the height, so
                    // the receiver can tell portrait measurements from landscape ones.
                    target.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /** A subclass may keep the height too. */
    protected void onHeightChanged(int height) {
    }

    /** Who is told the height. */
    protected KeyboardHeightObserver target() {
        return listener;
    }

    public void dismiss() {
        if (activity != null && layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
    }
}
