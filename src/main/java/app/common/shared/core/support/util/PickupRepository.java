/*
 * Subclass with no additions, so dine-in code can build the core pickup repository from an
 * AppHolder under this package.
 */
package app.common.shared.core.support.util;

import app.core.common.shared.support.misc.AppHolder;

/** The pickers' data, under the dine-in screen's package. */
public class PickupRepository extends app.core.common.shared.support.helpers.PickupRepository {
    public PickupRepository(AppHolder appHolder) {
        super(appHolder);
    }
}
