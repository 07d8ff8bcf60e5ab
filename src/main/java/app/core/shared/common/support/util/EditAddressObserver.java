/*
 * A LiveData observer that puts the emitted address on the location screen. kind is ignored.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.plateform.api.db.entity.address.Address;
import com.sydevan.gms.map.LatLng;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Shows the address being edited: it becomes the saved address and the map moves to it. */
public class EditAddressObserver implements Observer<Address> {
    private final LocationFragment fragment;

    public EditAddressObserver(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Address address) {
        // A null emission is ignored, leaving the previous saved address and map position.
        if (address != null) {
            fragment.savedAddress = address;
            // Both fields are set before the map moves, so the fragment already holds the new
            // address when moveMapTo runs.
            fragment.isLocationReset = false;
            fragment.moveMapTo(new LatLng(address.getLat(), address.getLng()));
        }
    }
}
