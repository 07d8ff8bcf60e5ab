/*
 * Watches the search field and, when its text becomes blank, stops the loading state, hides the
 * results list and shows the error container. Nonblank text changes nothing here.
 */
package com.sydevan.me.ui.search;

import android.text.Editable;
import android.text.TextWatcher;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchItemFragment fragment;

    public SearchTextWatcher(SearchItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        SearchItemFragment searchItemFragment = this.fragment;
        // Acts only while the fragment still has an activity and a view. Text that is only
        // whitespace counts as blank after trimming, so "  " takes this branch.
        if (searchItemFragment != null && searchItemFragment.getActivity() != null && searchItemFragment.getView() != null && s != null && s.toString().trim().length() <= 0) {
            int i = SearchItemFragment.INITIAL_VALUE;
            searchItemFragment.setLoadingState(false);
            // Values 8 and 0 are View.GONE and View.VISIBLE: the results list is hidden and the
            // error container is shown.
            searchItemFragment.rvMenuItem.setVisibility(8);
            searchItemFragment.clErrorContainer.setVisibility(0);
        }
    }
}
