package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Places SDK entry point (Google's service can't be reached here). The
 * client searches only the places registered with {@link #register(Place)}; none are known unless
 * a test or run registers them.
 */
public final class Places {
    static final List<Place> KNOWN = new ArrayList<>();
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient(KNOWN);
    }

    /** Makes a place findable by the stand-in client. */
    public static void register(Place place) {
        KNOWN.add(place);
    }

    public static void clearRegistered() {
        KNOWN.clear();
    }
}
