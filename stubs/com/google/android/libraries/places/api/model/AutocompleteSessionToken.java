package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Stand-in for the Places session token. */
public final class AutocompleteSessionToken {
    private final String value = UUID.randomUUID().toString();

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }

    @Override
    public String toString() { return value; }
}
