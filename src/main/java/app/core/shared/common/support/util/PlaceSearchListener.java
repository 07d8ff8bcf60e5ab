/*
 * Callbacks for a place search: one receives the full Place after a pick, the other the
 * autocomplete predictions of a search.
 */
package app.core.shared.common.support.util;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

/** Receives a picked place and the autocomplete rows of a search. */
public interface PlaceSearchListener {
    void onPlaceSelected(Place place);

    void onPredictionsReceived(List<AutocompletePrediction> predictions);
}
