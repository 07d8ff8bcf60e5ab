/*
 * Wraps a PlacesSearchHelper and acts as its listener. Queries and place ids go out through search
 * and fetchPlace, and results come back through the overrides, which relay them to the screen's
 * Callback. Failures become a null prediction list rather than a separate error signal.
 */
package app.core.shared.common.support.util;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

import app.core.common.shared.support.misc.PlacesSearchHelper;

/**
 * Runs the Places searches of a screen: each query's predictions and each picked place go to the
 * screen; a failed search counts as no predictions.
 */
public class LocationHelper implements PlacesSearchHelper.PlacesListener {
    /** The screen side of the searches. */
    public interface Callback extends PlaceSearchListener {
    }

    private final Callback callback;
    /**
     * Null until the first search or fetch.
     */
    private PlacesSearchHelper places;

    public LocationHelper(Callback callback) {
        this.callback = callback;
    }

    /**
     * Created lazily and then reused, so every search shares one helper. Passing this as the
     * listener routes its results to the overrides below.
     */
    private PlacesSearchHelper places() {
        if (places == null) {
            places = new PlacesSearchHelper(this);
        }
        return places;
    }

    public void search(String query) {
        places().searchPredictions(query);
    }

    public void fetchPlace(String placeId) {
        places().fetchPlace(placeId);
    }

    @Override
    public void onPlaceSelected(Place place) {
        callback.onPlaceSelected(place);
    }

    @Override
    public void onPredictions(List<AutocompletePrediction> predictions) {
        callback.onPredictionsReceived(predictions);
    }

    @Override
    public void onFailure() {
        // The callback must treat a null list as no results, because this is the only failure
        // signal it gets.
        callback.onPredictionsReceived(null);
    }
}
