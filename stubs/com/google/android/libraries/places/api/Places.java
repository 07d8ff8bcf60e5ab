// Stand-in for the Google Places SDK entry point (Google's service can't be reached here). The
// client searches the stand-in backend's seed places (stubs/stub/server/seed.json, "places").
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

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
        // The seed is read only while the list is empty, so one load serves every client; KNOWN is
        // shared and static, so later clients see the same places.
        if (KNOWN.isEmpty()) {
            loadSeedPlaces();
        }
        return new PlacesClient(KNOWN);
    }

    private static void loadSeedPlaces() {
        com.google.gson.JsonObject seed;
        try (java.io.InputStream in = Places.class.getResourceAsStream("/stub/server/seed.json") != null
                ? Places.class.getResourceAsStream("/stub/server/seed.json")
                : java.nio.file.Files.newInputStream(java.nio.file.Paths.get("stubs", "stub", "server", "seed.json"))) {
            seed = com.google.gson.JsonParser.parseReader(
                    new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            // An unreadable seed leaves the list empty, so the client finds nothing and the next
            // createClient tries the load again.
            return;
        }
        if (!seed.has("places")) {
            // A seed without "places" also leaves the list empty; a place missing any of the five
            // keys stops the load partway with an exception.
            return;
        }
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("places")) {
            com.google.gson.JsonObject p = e.getAsJsonObject();
            KNOWN.add(new Place(p.get("id").getAsString(), p.get("name").getAsString(), p.get("address").getAsString(),
                    new com.google.android.gms.maps.model.LatLng(p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()),
                    p.get("country").getAsString()));
        }
    }
}
