/*
 * Wraps a scroll to a fixed row as a Runnable, so it can run later against whatever layout manager
 * the fragment has at that time.
 */
package com.sydevan.me.ui.home.menu.menudetail;

/** Scrolls the customization list to a row (the first incomplete group). */
public class ScrollToPositionRunnable implements Runnable {
    public final CustomizeItemsFragmentMenu fragment;
    public final int position;

    public ScrollToPositionRunnable(CustomizeItemsFragmentMenu fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // The layout manager may be gone by the time this runs; then nothing scrolls.
        if (fragment.layoutManager != null) {
            // Offset 0 puts the row's top at the list's top edge rather than merely bringing it
            // into view.
            fragment.layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
