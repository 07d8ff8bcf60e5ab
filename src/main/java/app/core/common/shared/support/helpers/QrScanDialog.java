package app.core.common.shared.support.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sydevan.me.ui.home.location.LocationBaseFragment;

/**
 * Tracks the soft keyboard's height over an activity (root height minus the visible frame) and
 * tells the listening screen when it changes.
 */
public class QrScanDialog {
    public LocationBaseFragment listener;
    public int keyboardHeight;
    private final Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public QrScanDialog(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (activity == null || layoutListener != null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
            if (height != keyboardHeight) {
                keyboardHeight = height;
                if (listener != null) {
                    listener.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void dismiss() {
        if (activity != null && layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
    }
}
