/*
 * Click listener for the place-search dropdown: it passes the clicked position on to the list's
 * adapter when that adapter is a PlacePredictionAdapter.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.view.View;
import android.widget.AdapterView;

import app.core.shared.common.support.util.PlacePredictionAdapter;

/** A clicked dropdown row is handed to the prediction adapter's click listener. */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
    private final LocationFragment fragment;

    public SearchItemClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With any other adapter the click does nothing; the fragment passed to the constructor is
        // not used in this path.
        if (parent.getAdapter() instanceof PlacePredictionAdapter) {
            ((PlacePredictionAdapter) parent.getAdapter()).onItemClicked(position);
        }
    }
}
