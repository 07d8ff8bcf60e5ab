/*
 * Gives PickupRepository the self-pickup screen's name, passing the app holder through; it adds no
 * behaviour.
 */
package app.shared;

import app.core.common.shared.support.helpers.PickupRepository;
import app.core.common.shared.support.misc.AppHolder;

/** The pickers' data, under the self-pickup screen's name. */
public class LocationRepository extends PickupRepository {
    public LocationRepository(AppHolder appHolder) {
        super(appHolder);
    }
}
