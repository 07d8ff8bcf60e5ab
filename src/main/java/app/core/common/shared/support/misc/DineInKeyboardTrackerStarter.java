/*
 * A Runnable that registers the fragment as the listener of its progressDialog field and starts
 * it. It acts only while the view is alive and that object exists.
 */
package app.core.common.shared.support.misc;

import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/** Starts the dine-in screen's keyboard-height tracker once the layout is attached. */
public final class DineInKeyboardTrackerStarter implements Runnable {
    private final DineInFragment fragment;

    public DineInKeyboardTrackerStarter(DineInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isViewAlive() && fragment.progressDialog != null) {
            // The listener is assigned before start is called, so the fragment is already
            // registered when starting begins.
            fragment.progressDialog.listener = fragment;
            fragment.progressDialog.start();
        }
    }
}
