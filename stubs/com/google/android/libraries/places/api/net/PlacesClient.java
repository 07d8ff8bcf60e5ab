// Stand-in for the Places client: it searches the seed's places (see Places) by name or address
// and country, and answers with completed Tasks.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PlacesClient {
    private final List<Place> places;

    public PlacesClient(List<Place> places) {
        this.places = places;
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : places) {
            if (place.getId().equals(request.placeId)) {
                return Tasks.forResult(new FetchPlaceResponse(place));
            }
        }
        // An unknown id fails with IllegalArgumentException here, not with the ApiException the
        // real client gives.
        return Tasks.forException(new IllegalArgumentException("Place not found: " + request.placeId));
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> found = new ArrayList<>();
        String query = request.query == null ? "" : request.query.trim().toLowerCase(Locale.ROOT);
        for (Place place : places) {
            boolean inCountry = request.country == null || request.country.equalsIgnoreCase(place.getCountryCode());
            String text = (place.getName() + " " + place.getAddress()).toLowerCase(Locale.ROOT);
            // Matches are plain substrings of the lowercased name and address, and a blank query
            // finds nothing; the real service does its own matching and ranking.
            if (inCountry && !query.isEmpty() && text.contains(query)) {
                found.add(new AutocompletePrediction(place.getId(), place.getName(), place.getAddress()));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
    }
}
