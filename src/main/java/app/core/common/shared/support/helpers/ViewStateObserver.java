/*
 * Replaces the store adapter's whole list with the stores from each event not yet handled, then
 * redraws it. A null list leaves the adapter empty.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.plateform.api.model.address.Store;
import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

import java.util.List;

/** The stores to show in detail replace the store cards. */
public class ViewStateObserver implements Observer<Event<List<Store>>> {
    private final DriveThruFragment fragment;

    public ViewStateObserver(DriveThruFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Event<List<Store>> event) {
        if (event == null || event.isAlreadyHandled()) {
            return;
        }
        List<Store> stores = event.getData();
        // Clearing first means each event fully replaces the earlier stores rather than appending
        // to them.
        fragment.pickupStoreAdapter.stores.clear();
        if (stores != null) {
            fragment.pickupStoreAdapter.stores.addAll(stores);
        }
        // notifyDataSetChanged redraws every row, because the list was swapped as a whole and not
        // item by item.
        fragment.pickupStoreAdapter.notifyDataSetChanged();
    }
}
