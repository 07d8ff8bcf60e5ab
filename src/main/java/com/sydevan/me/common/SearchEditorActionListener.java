/*
 * Runs the search on the keyboard action, as its parent does, and then closes the keyboard.
 */
package com.sydevan.me.common;

import com.sydevan.me.ui.search.SearchItemFragment;

/** The keyboard's search key runs the search (and the keyboard closes). */
public class SearchEditorActionListener extends EditorActionHandler {
    public SearchEditorActionListener(SearchItemFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
        boolean handled = super.onEditorAction(v, actionId, event);
        // The keyboard closes only when the parent consumed the action, i.e. for the search or
        // done key.
        if (handled) {
            ViewUtils.close(v);
        }
        return handled;
    }
}
