/*
 * Passes each new location to the fragment's host together with the size of the list given at
 * construction. Location failures are ignored.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.location.Location;

import java.util.List;

import app.core.shared.common.support.util.LocationResultListener;

public final class LocationFragment$CurrentLocationListener implements LocationResultListener {
    public final LocationFragment fragment;
    public final List list;

    public LocationFragment$CurrentLocationListener(LocationFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void onLocationFailed() {
    }

    @Override
    public final void onLocationChanged(Location location) {
        LocationFragment.ILocationFragment host = this.fragment.host;
        int size;
        // A null list is reported as size 0, so the host always receives a count; for example, a
        // three-item list passes 3.
        if (this.list != null) {
            size = this.list.size();
        } else {
            size = 0;
        }

        host.onCurrentLocationFetched(size, location);
    }
}
