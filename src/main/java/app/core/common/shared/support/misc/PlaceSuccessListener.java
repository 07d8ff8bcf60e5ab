/*
 * Success callback for a Google Places fetch-place task. It takes the place from the response and
 * passes it to the listener stored on the PlacesSearchHelper.
 */
package app.core.common.shared.support.misc;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

/** Hands a fetched place to the search helper's listener. */
public final class PlaceSuccessListener implements OnSuccessListener<FetchPlaceResponse> {
    private final PlacesSearchHelper helper;

    public PlaceSuccessListener(PlacesSearchHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(FetchPlaceResponse response) {
        helper.listener.onPlaceSelected(response.getPlace());
    }
}
