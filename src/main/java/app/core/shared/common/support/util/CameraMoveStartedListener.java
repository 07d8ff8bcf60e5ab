/*
 * Bridges the Google Maps camera-move-started callback to LocationFragment. The raw reason code is
 * converted with AmericanaMap.reasonOf before it is passed on. kind is not kept.
 */
package app.core.shared.common.support.util;

import com.google.android.gms.maps.GoogleMap;
import com.sydevan.gms.map.AmericanaMap;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** Tells the screen that the map camera started moving, and why. */
public class CameraMoveStartedListener implements GoogleMap.OnCameraMoveStartedListener {
    private final LocationFragment fragment;

    public CameraMoveStartedListener(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        fragment.onCameraMoveStarted(AmericanaMap.reasonOf(reason));
    }
}
