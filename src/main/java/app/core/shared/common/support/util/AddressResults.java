/*
 * Routes a value of unknown type to the matching handler, either the address callback or the
 * fragment's failure handler.
 */
package app.core.shared.common.support.util;

import com.plateform.api.db.entity.address.Address;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Splits an address result: an Address on success, an Event with the failure otherwise. */
final class AddressResults {
    interface OnAddress {
        void accept(Address address);
    }

    private AddressResults() {
    }

    static void deliver(LocationFragment fragment, Object value, OnAddress onAddress) {
        // Any other value type is ignored, as is an Event whose data is not a FailureResponse.
        if (value instanceof Address) {
            onAddress.accept((Address) value);
        } else if (value instanceof Event) {
            Event<?> event = (Event<?>) value;
            // An already handled event is treated as carrying no data, so nothing is reported for
            // it again.
            Object data = event.isAlreadyHandled() ? null : event.getData();
            if (data instanceof FailureResponse) {
                fragment.handleFailure((FailureResponse) data);
            }
        }
    }
}
