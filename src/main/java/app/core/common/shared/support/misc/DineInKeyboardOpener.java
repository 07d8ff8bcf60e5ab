/*
 * A Runnable that opens the keyboard only while the fragment's view still exists. A run that comes
 * after the view is destroyed does nothing.
 */
package app.core.common.shared.support.misc;

import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/** Opens the keyboard for the dine-in screen's focused field. */
public final class DineInKeyboardOpener implements Runnable {
    private final DineInFragment fragment;

    public DineInKeyboardOpener(DineInFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isViewAlive()) {
            fragment.showKeyboard();
        }
    }
}
