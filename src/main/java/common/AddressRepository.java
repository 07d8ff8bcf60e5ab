/*
 * An in-memory list of confirmed addresses, kept unique by id.
 */
package common;

import com.plateform.api.db.entity.address.Address;

import java.util.ArrayList;
import java.util.List;

/** The addresses the user confirmed, newest last; saving one again replaces it (same id). */
public class AddressRepository {
    public final List<Address> savedAddresses = new ArrayList<>();

    public synchronized void saveAddress(Address address) {
        if (address == null) {
            return;
        }
        // Removes at most the first entry with an equal id and then appends, so re-saving moves an
        // address to the end; Objects.equals lets two null ids match. Example: saving a new A1
        // into [A1, B2] gives [B2, A1].
        for (int i = 0; i < savedAddresses.size(); i++) {
            if (java.util.Objects.equals(savedAddresses.get(i).getId(), address.getId())) {
                savedAddresses.remove(i);
                break;
            }
        }
        savedAddresses.add(address);
    }
}
