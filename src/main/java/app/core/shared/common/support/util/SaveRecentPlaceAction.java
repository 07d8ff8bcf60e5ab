/*
 * Runs as an Rx Action that rewrites the JSON array stored in shared preferences. It puts the
 * picked place first and copies the older entries after it. Each entry holds id, name and address,
 * plus lat and lng when a position is known.
 */
package app.core.shared.common.support.util;

import android.content.SharedPreferences;

import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.functions.Action;

/**
 * Puts a picked place first in the recent places ("recent_places", newest first, at most 5,
 * one entry per place id).
 */
public class SaveRecentPlaceAction implements Action {
    static final String KEY = "recent_places";
    static final int MAX = 5;
    private final LocationRepository repository;
    private final Place place;

    public SaveRecentPlaceAction(int kind, LocationRepository repository, Place place) {
        this.repository = repository;
        this.place = place;
    }

    @Override
    public void run() throws Exception {
        SharedPreferences preferences = repository.appHolder.prefManager.preferences;
        // A missing key starts from an empty array; a stored value that is not valid JSON makes
        // this throw, and run passes the exception on.
        JSONArray old = new JSONArray(preferences.getString(KEY, "[]"));
        JSONArray places = new JSONArray();
        JSONObject entry = new JSONObject();
        entry.put("id", place.getId());
        entry.put("name", place.getName());
        entry.put("address", place.getAddress());
        if (place.getLatLng() != null) {
            entry.put("lat", place.getLatLng().latitude);
            entry.put("lng", place.getLatLng().longitude);
        }
        places.put(entry);
        // Copying stops once the new array holds MAX. With 5 stored entries and none matching, the
        // new place plus the first 4 old ones are kept and the last is dropped.
        for (int i = 0; i < old.length() && places.length() < MAX; i++) {
            JSONObject item = old.getJSONObject(i);
            // An older entry with the same id is skipped so the place moves to the front; an entry
            // with no id reads as empty text.
            if (!item.optString("id").equals(place.getId())) {
                places.put(item);
            }
        }
        preferences.edit().putString(KEY, places.toString()).apply();
    }
}
