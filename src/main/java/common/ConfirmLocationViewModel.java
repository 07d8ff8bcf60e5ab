/*
 * Holds the address repository and the two events the confirm-location screen observes: the
 * confirmed address and a failure.
 */
package common;

import androidx.lifecycle.ViewModel;

import com.plateform.api.db.entity.address.Address;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;

import app.core.common.shared.support.misc.LiveEvent;

/** The confirmed delivery address (published, then saved) or the failure of confirming it. */
public class ConfirmLocationViewModel extends ViewModel {
    public final AddressRepository addressRepository;
    public final LiveEvent<Address> addressEvent = new LiveEvent<>();
    public final LiveEvent<Event<FailureResponse>> failureEvent = new LiveEvent<>();

    /**
     * Because the repository is a constructor argument, this view model must be created through a
     * ViewModelProvider factory that supplies one.
     */
    public ConfirmLocationViewModel(AddressRepository addressRepository) {
        this.addressRepository = addressRepository;
    }
}
