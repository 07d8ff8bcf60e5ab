/*
 * A Runnable that attaches the map to the fl_map_container frame. It does so only if the fragment
 * is still added, has a view and has no map yet. kind is not kept.
 */
package app.core.shared.common.support.util;

import android.widget.FrameLayout;

import com.kfc.ksa.R;
import com.sydevan.gms.map.AmericanaMap;
import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** The screen's deferred start: attaches the map to its container once the view is there. */
public class DelayedStartRunnable implements Runnable {
    private final LocationFragment fragment;

    public DelayedStartRunnable(LocationFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // If the fragment was removed or its view destroyed before this runs, nothing happens.
        // With a map already present, it does not attach another.
        if (fragment.isAdded() && fragment.getView() != null && fragment.map == null) {
            AmericanaMap.attach((FrameLayout) fragment.getView().findViewById(R.id.fl_map_container), fragment);
        }
    }
}
