/*
 * Forwards validation results from live data to the location screen. Each non-null result goes to
 * LocationFragment's static handler, together with the fragment captured at construction.
 */
package app.core.shared.common.support.util;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Result;
import com.plateform.api.model.location.LocationValidator;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Hands a serviceability result to the screen. */
public class LocationValidationObserver implements Observer<Result<LocationValidator>> {
    private final LocationFragment fragment;

    public LocationValidationObserver(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Result<LocationValidator> result) {
        // Null emissions are dropped, so the handler only ever receives a result object.
        if (result != null) {
            LocationFragment.handleLocationValidationResult(fragment, result);
        }
    }
}
