/*
 * An Rx action that, when run, looks up the address to edit by id in SavedAddressRepository and
 * posts the result to the given LiveData.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.MutableLiveData;

import com.plateform.api.db.entity.address.Address;

import io.reactivex.functions.Action;

/** Loads the address to edit (the stored copy when there is one) into the address event. */
public class LoadAddressAction implements Action {
    private final SavedAddressRepository repository;
    private final boolean editable;
    private final Address address;
    private final MutableLiveData<Address> addressEvent;

    public LoadAddressAction(SavedAddressRepository repository, boolean editable, Address address, MutableLiveData<Address> addressEvent) {
        this.repository = repository;
        this.editable = editable;
        this.address = address;
        this.addressEvent = addressEvent;
    }

    @Override
    public void run() {
        // Nothing is posted when not editing or when there is no address, so observers keep their
        // previous value.
        if (!editable || address == null) {
            return;
        }
        Address stored = repository.findAddress(address.getId());
        // postValue lets this run off the main thread. The address passed in is used when the
        // repository has no match for its id.
        addressEvent.postValue(stored != null ? stored : address);
    }
}
