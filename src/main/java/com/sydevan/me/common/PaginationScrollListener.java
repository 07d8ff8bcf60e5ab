/*
 * Closes the keyboard once the user starts dragging the results list.
 */
package com.sydevan.me.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydevan.me.ui.search.SearchItemFragment;

/** Scrolling the results closes the keyboard. */
public class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public final SearchItemFragment fragment;
    public final LinearLayoutManager layoutManager;

    public PaginationScrollListener(SearchItemFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only a drag by the user triggers it; flings settling and scrolls made from code leave
        // the keyboard alone.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // ViewUtils.close is called with the list view itself.
            ViewUtils.close(recyclerView);
        }
    }
}
