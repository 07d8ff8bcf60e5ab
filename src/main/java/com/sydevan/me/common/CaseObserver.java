/*
 * Observes the cart model's navigation events for the search screen and sends the host back when
 * one arrives.
 */
package com.sydevan.me.common;

import androidx.lifecycle.Observer;

import com.plateform.api.model.base.Event;
import com.sydevan.me.ui.search.SearchItemFragment;

/** A navigation asked by the cart model: back from the search. */
public class CaseObserver implements Observer<Event<Integer>> {
    public final SearchItemFragment fragment;
    public final int kind;

    public CaseObserver(SearchItemFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Event<Integer> event) {
        // Navigates only for an event that exists, is not yet handled and carries data; a null
        // event or null data does nothing.
        if (event != null && !event.isAlreadyHandled() && event.getData() != null) {
            fragment.hostCallback.navigateBack();
        }
    }
}
