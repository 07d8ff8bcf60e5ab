package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.home.location.drivethru.DriveThruFragment;

/**
 * Kind 0: the country list (re)loaded, so the locations of the selected country are loaded again.
 * Kind 1: the locations after a country change fill the city list.
 */
public class PickupObserver implements Observer<Object> {
    private final DriveThruFragment fragment;
    private final int kind;

    public PickupObserver(DriveThruFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (value == null || !fragment.isViewActive()) {
            return;
        }
        if (kind == 1 && value instanceof Event) {
            DriveThruFragment.handlePickupData(fragment, (Event) value);
        } else if (kind == 0 && fragment.cityList.isEmpty()) {
            fragment.viewModel.loadPickupLocations();
        }
    }
}
