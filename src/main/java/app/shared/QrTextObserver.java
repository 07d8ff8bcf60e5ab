/*
 * Forwards each non-null scanned text to the fragment with sendQrText while its view is active;
 * nulls and updates to an inactive view are dropped.
 */
package app.shared;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.addlocation.DeliveryPickupFragment;

/** A scanned text goes to the scanner view. */
public class QrTextObserver implements Observer<String> {
    private final DeliveryPickupFragment fragment;

    public QrTextObserver(DeliveryPickupFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String text) {
        if (text != null && fragment.isViewActive()) {
            DeliveryPickupFragment.sendQrText(fragment, text);
        }
    }
}
