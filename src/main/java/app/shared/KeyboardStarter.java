/*
 * Runnable that registers the fragment as the keyboard tracker's observer and starts the tracker,
 * only while the view is active and the tracker exists.
 */
package app.shared;

import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** Starts the keyboard tracker once the self-pickup layout is done. */
public class KeyboardStarter implements Runnable {
    private final DeliveryPickupFragment fragment;

    public KeyboardStarter(DeliveryPickupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isViewActive() && fragment.progressDialog != null) {
            // The observer is set before start(), so the tracker has a target from its first
            // report.
            fragment.progressDialog.observer = fragment;
            fragment.progressDialog.start();
        }
    }
}
