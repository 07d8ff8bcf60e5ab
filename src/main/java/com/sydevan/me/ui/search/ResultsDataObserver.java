/*
 * Scrolls the results back to the top when rows are inserted at position 0.
 */
package com.sydevan.me.ui.search;

import androidx.recyclerview.widget.RecyclerView;

/** The results list changed: back to its top. */
public class ResultsDataObserver extends RecyclerView.AdapterDataObserver {
    public final SearchItemFragment fragment;

    public ResultsDataObserver(SearchItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        // getView is null before the view exists or after it is destroyed, when rvMenuItem cannot
        // be used. Inserts further down, such as a page appended at 20, keep the current scroll.
        if (fragment.getView() != null && positionStart == 0) {
            fragment.rvMenuItem.scrollToPosition(0);
        }
    }
}
