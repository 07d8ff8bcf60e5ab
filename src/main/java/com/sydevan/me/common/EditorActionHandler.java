/*
 * Listens to the search field's keyboard action and starts the fragment's search.
 */
package com.sydevan.me.common;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sydevan.me.ui.search.SearchItemFragment;

/** The keyboard's search key runs the search. */
public class EditorActionHandler implements TextView.OnEditorActionListener {
    public final SearchItemFragment fragment;

    public EditorActionHandler(SearchItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both the search and the done key start the search.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.performSearch();
            // Returning true consumes the action; any other action returns false and the system
            // handles it as usual.
            return true;
        }
        return false;
    }
}
