/*
 * Shares one SavedAddressRepository with the edit screen and ties that repository's subscriptions
 * to the view model's life.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.plateform.api.db.entity.address.Address;

/** The address being edited (addressEvent) and the repository it is read from. */
public class SavedAddressViewModel extends ViewModel {
    public final SavedAddressRepository repository;
    public final MutableLiveData<Address> addressEvent = new MutableLiveData<>();

    public SavedAddressViewModel(SavedAddressRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void onCleared() {
        // clear disposes the running subscriptions but leaves the container usable, so the
        // repository still works if it outlives this view model.
        repository.disposables.clear();
    }
}
