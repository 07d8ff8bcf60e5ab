/*
 * A LinearSmoothScroller whose vertical target lines up with the list's start edge.
 */
package support.app.core.common.shared.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/** Scrolls the customization list so the tab's row starts at the top. */
public class TabSmoothScroller extends LinearSmoothScroller {
    public TabSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // SNAP_TO_START aligns the row's start with the list's start whichever way the list
        // scrolls.
        return SNAP_TO_START;
    }
}
