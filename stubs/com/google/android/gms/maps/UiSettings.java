// Stand-in for the Google Maps UiSettings: the stand-in map draws no buttons, so the flag the app
// sets changes nothing.
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
