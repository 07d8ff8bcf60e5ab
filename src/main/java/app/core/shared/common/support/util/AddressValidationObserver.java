/*
 * A LiveData observer of Boolean events for the location screen. kind is accepted but ignored.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;
import com.sydevan.me.ui.home.location.addlocation.LocationAddressBottomSheet;

/** A rejected address form stops the progress and is shown on the open address sheet. */
public class AddressValidationObserver implements Observer<Event<Boolean>> {
    private final LocationFragment fragment;

    public AddressValidationObserver(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<Boolean> event) {
        // Null or already handled events change nothing, not even the progress indicator.
        if (event == null || event.isAlreadyHandled()) {
            return;
        }
        fragment.hideProgress();
        // With no address sheet open, the event is dropped after the progress is hidden. The event
        // is passed on whatever its Boolean value.
        if (fragment.addressBottomSheet != null) {
            LocationAddressBottomSheet.handleAddressEvent(fragment.addressBottomSheet, event);
        }
    }
}
