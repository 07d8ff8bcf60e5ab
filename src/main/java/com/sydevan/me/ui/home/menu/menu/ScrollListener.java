/*
 * Redraws the menu fragment's cart layout each time its list stops scrolling.
 */
package com.sydevan.me.ui.home.menu.menu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The menu screen's list: scrolling leaves the cart bar laid out afresh. */
public class ScrollListener extends RecyclerView.OnScrollListener {
    public final MenuFragment fragment;

    public ScrollListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Dragging and settling also report state changes, so only the idle state counts, and only
        // while the fragment has a view.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.getView() != null) {
            fragment.refreshCartLayout();
        }
    }
}
