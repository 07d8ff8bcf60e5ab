/*
 * Chains animations: when the watched animation ends, the given set starts. onAnimationEnd also
 * fires after a cancel, so a cancelled animation still starts the next one.
 */
package com.sydevan.me.ui.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/** Starts the next animation when this one ends. */
public class StartOnEndListener extends AnimatorListenerAdapter {
    private final AnimatorSet next;

    public StartOnEndListener(AnimatorSet next) {
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        next.start();
    }
}
