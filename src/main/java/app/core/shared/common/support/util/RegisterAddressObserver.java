/*
 * Observes the shared result mediator in new-address mode only. It hides progress and hands the
 * value to AddressResults.deliver, whose lambda closes the sheet and passes the saved address to
 * the host.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.address.Address;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Ends a new-address registration: the saved address goes to the host, a failure is shown. */
public class RegisterAddressObserver implements Observer<Object> {
    private final LocationFragment fragment;

    public RegisterAddressObserver(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        // In edit mode UpdateAddressObserver sees the same values, so this observer stays silent
        // then.
        if (fragment.isEditable || value == null) {
            return;
        }
        fragment.hideProgress();
        AddressResults.deliver(fragment, value, address -> {
            // Dismisses only while the sheet is added, so a sheet already closed is not dismissed
            // again.
            if (fragment.addressBottomSheet != null && fragment.addressBottomSheet.isAdded()) {
                fragment.addressBottomSheet.dismiss();
            }
            fragment.host.onAddressSaved(address);
        });
    }
}
