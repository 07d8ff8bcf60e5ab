/*
 * A lazily created singleton over a SharedPreferences set from outside. Until setPreferences runs,
 * writes are skipped and reads return their defaults, so getCountry and getProfileData both give
 * null. Profiles are stored as one JSON array string and parsed with Gson on every read.
 */
package com.plateform.preference;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.plateform.countrymanager.model.ProfileData;

import java.util.List;

/**
 * The country-wide preferences (selected country, language, country profiles). It shares the
 * app's SharedPreferences, which PrefManager hands it with setPreferences.
 */
public class CountryPrefManager {
    public static CountryPrefManager instance;

    public SharedPreferences preferences;

    /**
     * Creates the instance on the first call; instance is public, so it can also be replaced
     * directly.
     */
    public static CountryPrefManager getInstance() {
        if (instance == null) {
            instance = new CountryPrefManager();
        }
        return instance;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void saveString(String key, String value) {
        if (preferences != null) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            preferences.edit().putString(key, value).apply();
        }
    }

    private String getString(String key, String defaultValue) {
        return preferences == null ? defaultValue : preferences.getString(key, defaultValue);
    }

    /** The code of the country the user chose, or null before one is chosen. */
    public String getCountry() {
        return getString("country", null);
    }

    public String getSelectedCountry() {
        return getCountry();
    }

    /** The user's phone profiles per country, saved as JSON under PROFILE_DATA. */
    public List<ProfileData> getProfileData() {
        String json = getString("PROFILE_DATA", null);
        // An empty string is treated like a missing key, and both return null, so Gson is never
        // handed empty text.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // The anonymous TypeToken subclass carries the generic type List<ProfileData>, which a
        // plain class literal cannot express.
        return new Gson().fromJson(json, new TypeToken<List<ProfileData>>() { }.getType());
    }
}
