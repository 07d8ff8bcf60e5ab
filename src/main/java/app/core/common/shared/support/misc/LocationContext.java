/*
 * Carries one add-location fragment reference, set once in the constructor, to code that must
 * report back to that screen.
 */
package app.core.common.shared.support.misc;

import com.sydevan.me.ui.home.location.addlocation.LocationFragment;

/** The location screen a country check answers to. */
public class LocationContext {
    public final LocationFragment fragment;

    public LocationContext(LocationFragment fragment) {
        this.fragment = fragment;
    }
}
