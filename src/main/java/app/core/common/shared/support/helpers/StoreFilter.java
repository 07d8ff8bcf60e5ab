/*
 * A predicate meant for removal: it returns true for anything that is not a PickupLocation, or
 * whose store list is null or empty.
 */
package app.core.common.shared.support.helpers;

import com.plateform.api.model.address.PickupLocation;

import java.util.function.Predicate;

/** Matches the pickup locations to drop: those without stores. */
public class StoreFilter implements Predicate<Object> {
    @Override
    public boolean test(Object location) {
        // The instanceof check comes first, so a null entry also tests true and is dropped.
        return !(location instanceof PickupLocation) || ((PickupLocation) location).getStores() == null
                || ((PickupLocation) location).getStores().isEmpty();
    }
}
