/*
 * Called by PlacePredictionAdapter with the chosen prediction. It closes the keyboard and the
 * dropdown, then asks the fragment's location helper for the place by its id.
 */
package app.core.shared.common.support.util;

import android.widget.AutoCompleteTextView;

import com.kfc.ksa.R;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** A picked search row: its text goes in the field and the place's details are fetched. */
public class PredictionClickListener {
    private final LocationFragment fragment;

    public PredictionClickListener(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    public void onPredictionClicked(AutocompletePrediction prediction) {
        fragment.hideKeyboard();
        // getView is null once the fragment's view is destroyed, so the dropdown is only dismissed
        // while the view exists.
        if (fragment.getView() != null) {
            ((AutoCompleteTextView) fragment.getView().findViewById(R.id.et_search_address)).dismissDropDown();
        }
        fragment.locationHelper.fetchPlace(prediction.getPlaceId());
    }
}
