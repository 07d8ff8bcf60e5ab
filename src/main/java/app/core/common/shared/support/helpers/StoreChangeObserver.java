/*
 * Consumes each save event that has not yet been handled. Progress is hidden first. A Store result
 * then goes to the fragment's host with the checkout and cart flags and order type 5, and a
 * FailureResponse goes to the fragment's failure handler.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/** A saved drive-thru store goes to the host (order type 5); a failed save is shown. */
public class StoreChangeObserver implements Observer<Event<Object>> {
    private final DriveThruFragment fragment;

    public StoreChangeObserver(DriveThruFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<Object> event) {
        // Events already marked as handled are skipped, so a re-delivered value does not select
        // the store again.
        if (event == null || event.isAlreadyHandled()) {
            return;
        }
        Object value = event.getData();
        // Progress is hidden for any payload, including values of other types that trigger nothing
        // else.
        fragment.hideProgress();
        if (value instanceof Store) {
            fragment.mHost.onStoreSelected((Store) value, fragment.forCheckout, fragment.forCart, 5);
        } else if (value instanceof FailureResponse) {
            fragment.handleFailure((FailureResponse) value);
        }
    }
}
