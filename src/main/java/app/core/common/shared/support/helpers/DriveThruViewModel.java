/*
 * Specialises the shared pickup view model for drive-thru: its order mode, its screen label, and a
 * filter that keeps only stores offering the drive-thru service.
 */
package app.core.common.shared.support.helpers;

import com.plateform.api.model.address.Services;
import com.plateform.api.model.address.Store;

import java.util.ArrayList;
import java.util.List;

/** The drive-thru picker's model: stores that offer drive-thru. */
public class DriveThruViewModel extends BasePickupViewModel {

    public DriveThruViewModel(PickupRepository repository) {
        super(repository);
    }

    @Override
    public String getOrderMode() {
        return "DRIVETHRU";
    }

    @Override
    public String getScreenLabel() {
        return "DriveThru";
    }

    /** The stores with driveThru == 1. */
    public static List<Store> filterDriveThruStores(List<Store> stores) {
        // Delegates to the base class's storesOffering, with the Services getDriveThru getter as
        // the test.
        return storesOffering(stores, Services::getDriveThru);
    }
}
