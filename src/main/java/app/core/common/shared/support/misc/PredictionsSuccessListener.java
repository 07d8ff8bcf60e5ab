/*
 * Success callback for a Places autocomplete request. It passes the response's prediction list to
 * the listener stored on the PlacesSearchHelper.
 */
package app.core.common.shared.support.misc;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

/** Hands the autocomplete predictions to the search helper's listener. */
public final class PredictionsSuccessListener implements OnSuccessListener<FindAutocompletePredictionsResponse> {
    private final PlacesSearchHelper helper;

    public PredictionsSuccessListener(PlacesSearchHelper helper, int kind) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(FindAutocompletePredictionsResponse response) {
        // The list is forwarded exactly as the response returns it, with no filtering or copying.
        helper.listener.onPredictions(response.getAutocompletePredictions());
    }
}
