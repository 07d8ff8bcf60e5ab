/*
 * Handles the store-confirmation result. It hides the progress that was shown before confirmStore.
 * A Store is then passed to the host along with the fragment's checkout and cart flags, and a
 * FailureResponse goes to handleFailure.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.sydevan.me.ui.home.location.dinein.DineInFragment;

/**
 * The dine-in screen's store-confirmation observer: a saved store goes to the host (order type 4,
 * dine in), a failure is shown.
 */
public final class DineInStoreConfirmObserver implements Observer<Event<Object>> {
    private final DineInFragment fragment;

    public DineInStoreConfirmObserver(DineInFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<Object> event) {
        // Handled events are skipped before progress is hidden, so a replayed event leaves the
        // screen as it is.
        if (event == null || event.isAlreadyHandled()) {
            return;
        }
        Object value = event.getData();
        fragment.hideProgress();
        // Any other payload, including null data, only hides the progress.
        if (value instanceof Store) {
            fragment.host.onStoreOrderRequested((Store) value, fragment.isForCheckout, fragment.isForCart, 4);
        } else if (value instanceof FailureResponse) {
            fragment.handleFailure((FailureResponse) value);
        }
    }
}
