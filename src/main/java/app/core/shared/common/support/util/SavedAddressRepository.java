/*
 * Thin wrapper over the local data source of a LocationRepository built on the same AppHolder; it
 * reads and writes the single saved address that source returns. Its disposables are cleared by
 * SavedAddressViewModel when that view model is cleared.
 */
package app.core.shared.common.support.util;

import com.plateform.api.db.entity.address.Address;

import app.core.common.shared.support.misc.AppHolder;
import io.reactivex.disposables.CompositeDisposable;

/** The user's saved delivery addresses; loads run on Rx and are kept in disposables. */
public class SavedAddressRepository {
    public final AppHolder appHolder;
    public final CompositeDisposable disposables = new CompositeDisposable();
    private final LocationRepository.LocalDataSource localDataSource;

    public SavedAddressRepository(AppHolder appHolder) {
        this.appHolder = appHolder;
        this.localDataSource = new LocationRepository(appHolder).dataManager.localDataSource;
    }

    /** The stored address with the given id, or null. */
    public Address findAddress(String id) {
        Address saved = localDataSource.getSavedAddress();
        // Matches only when both ids are non-null and equal; a null id always gives null.
        return saved != null && id != null && id.equals(saved.getId()) ? saved : null;
    }

    public void saveAddress(Address address) {
        localDataSource.saveAddress(address);
    }
}
