/*
 * The edit-mode counterpart of RegisterAddressObserver, reading the same mediator values. For an
 * address it first stores it in the saved-address repository, then closes the sheet and reports
 * the edit to the host.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Ends an address edit: the edited address is kept and goes to the host, a failure is shown. */
public class UpdateAddressObserver implements Observer<Object> {
    private final LocationFragment fragment;
    private final SavedAddressViewModel addressViewModel;

    public UpdateAddressObserver(int kind, LocationFragment fragment, SavedAddressViewModel addressViewModel) {
        this.fragment = fragment;
        this.addressViewModel = addressViewModel;
    }

    @Override
    public void onChanged(Object value) {
        // Acts only in edit mode; otherwise the register observer handles the same value.
        if (!fragment.isEditable || value == null) {
            return;
        }
        fragment.hideProgress();
        AddressResults.deliver(fragment, value, address -> {
            // The address is stored before the sheet and host steps run.
            addressViewModel.repository.saveAddress(address);
            if (fragment.addressBottomSheet != null && fragment.addressBottomSheet.isAdded()) {
                fragment.addressBottomSheet.dismiss();
            }
            fragment.host.onAddressEdited(address, 1);
        });
    }
}
