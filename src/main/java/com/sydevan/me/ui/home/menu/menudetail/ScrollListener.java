/*
 * Ties the customization list's scrolling to the fragment's tabs through the shared
 * tabSelectedByUser flag. A user drag clears the flag, and while it is clear each scroll selects
 * the tab for the first visible row.
 */
package com.sydevan.me.ui.home.menu.menudetail;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Keeps the tab of the first visible option group selected while the user scrolls. */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final CustomizeItemsFragmentMenu fragment;

    public ScrollListener(CustomizeItemsFragmentMenu fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only a finger drag clears the flag. Settling or code-driven scrolls leave it set, so a
        // scroll started by a tab tap does not move the tapped tab.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.tabSelectedByUser = false;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (!fragment.tabSelectedByUser && fragment.layoutManager != null) {
            int first = fragment.layoutManager.findFirstVisibleItemPosition();
            // NO_POSITION comes back when no row is laid out, for example while the list is empty,
            // so no tab is selected then.
            if (first != RecyclerView.NO_POSITION) {
                CustomizeItemsFragmentMenu.selectTab(fragment, first);
            }
        }
    }
}
