/*
 * Debounces typing in the address search field and runs the place search on the main thread. Every
 * edit first cancels the fragment's shared searchTimer, so only the last edit inside the delay can
 * reach locationHelper.search.
 */
package com.sydevan.me.ui.home.location.addlocation;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Searches places for the typed text: 3 characters or more, 500 ms after the last key; any
 * pending search is cancelled by the next key. The clear button shows while there is text.
 */
public class SearchTextWatcher implements TextWatcher {
    static final int MIN_LENGTH = 3;
    static final long DELAY_MS = 500;
    private final LocationFragment fragment;

    public SearchTextWatcher(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cancel runs before the length and focus checks, so even an edit that will not search
        // drops a pending one; for example, deleting back to 2 characters stops the search queued
        // for 3.
        if (fragment.searchTimer != null) {
            fragment.searchTimer.cancel();
            fragment.searchTimer = null;
        }
        String query = s.toString().trim();
        fragment.ivCross.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
        // The focus check keeps text set while the field is not focused from starting a search.
        if (query.length() < MIN_LENGTH || !fragment.etSearchAddress.hasFocus()) {
            return;
        }
        // Timer runs its tasks on its own background thread, so the search is posted back to the
        // main looper.
        Handler main = new Handler(Looper.getMainLooper());
        // A new Timer is made for each scheduled search, and the next edit's cancel ends it.
        fragment.searchTimer = new Timer();
        fragment.searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                main.post(() -> {
                    // Checked again when the task runs, since the fragment can be detached during
                    // the 500 ms wait.
                    if (fragment.isAdded()) {
                        fragment.locationHelper.search(query);
                    }
                });
            }
        }, DELAY_MS);
    }
}
