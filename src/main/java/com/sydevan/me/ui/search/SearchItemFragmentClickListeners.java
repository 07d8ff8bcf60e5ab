/*
 * Four click listeners that all go through one doClick, which passes the tapped view to the
 * fragment's onViewClicked. The fragment has to tell the four apart from the view it receives.
 */
package com.sydevan.me.ui.search;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The search screen's bound click listeners (SearchItemFragment_ViewBinding): each hands the view to onViewClicked. */
class SearchItemFragment_ViewBinding$BackClickListener extends DebouncingOnClickListener {
    private final SearchItemFragment target;

    SearchItemFragment_ViewBinding$BackClickListener(SearchItemFragment target) {
        this.target = target;
    }

    /**
     * The debouncing base class lets rapid repeat taps reach doClick only once.
     */
    @Override
    public void doClick(View view) {
        target.onViewClicked(view);
    }
}

/**
 * Adds nothing to the back listener; this subclass and the two below behave exactly like it and
 * differ only as types.
 */
class SearchItemFragment_ViewBinding$ClearSearchClickListener extends SearchItemFragment_ViewBinding$BackClickListener {
    SearchItemFragment_ViewBinding$ClearSearchClickListener(SearchItemFragment target) {
        super(target);
    }
}

class SearchItemFragment_ViewBinding$ExploreClickListener extends SearchItemFragment_ViewBinding$BackClickListener {
    SearchItemFragment_ViewBinding$ExploreClickListener(SearchItemFragment target) {
        super(target);
    }
}

class SearchItemFragment_ViewBinding$CartClickListener extends SearchItemFragment_ViewBinding$BackClickListener {
    SearchItemFragment_ViewBinding$CartClickListener(SearchItemFragment target) {
        super(target);
    }
}
