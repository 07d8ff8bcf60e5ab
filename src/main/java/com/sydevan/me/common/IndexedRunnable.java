/*
 * Focuses the search field of the fragment when run.
 */
package com.sydevan.me.common;

import com.sydevan.me.ui.search.SearchItemFragment;

/** Focuses the search field once the screen is shown. */
public class IndexedRunnable implements Runnable {
    public final SearchItemFragment fragment;
    public final int kind;

    public IndexedRunnable(SearchItemFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Skipped when the fragment has no view, for example after it was destroyed.
        if (fragment.getView() != null) {
            SearchItemFragment.focusSearchField(fragment);
        }
    }
}
