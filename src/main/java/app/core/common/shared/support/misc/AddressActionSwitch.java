/*
 * An RxJava Action that, when run, saves the address it was built with to the local data source
 * reached through the repository. The run method performs the same save whatever value kind holds.
 */
package app.core.common.shared.support.misc;

import app.core.shared.common.support.util.LocationRepository;

import com.plateform.api.db.entity.address.Address;

import io.reactivex.functions.Action;

/** Kind 0: the confirmed address of a signed-in user is stored in the local data source. */
public final class AddressActionSwitch implements Action {
    public final int kind;
    private final LocationRepository repository;
    private final Address address;

    public AddressActionSwitch(int kind, LocationRepository repository, Address address) {
        this.kind = kind;
        this.repository = repository;
        this.address = address;
    }

    @Override
    public void run() {
        repository.dataManager.localDataSource.saveAddress(address);
    }
}
