/*
 * Adapts a target and an integer kind into a LiveData observer. It builds one
 * FragmentEventObserver at construction and forwards every value to it unchanged, including null.
 */
package com.sydevan.me.ui.home;

import androidx.lifecycle.Observer;

/** An observer a screen registers by kind; it hands the value to FragmentEventObserver's branch. */
public class HomeObserver implements Observer<Object> {
    private final FragmentEventObserver delegate;

    public HomeObserver(Object target, int kind) {
        this.delegate = new FragmentEventObserver(target, kind);
    }

    @Override
    public void onChanged(Object value) {
        delegate.onChanged(value);
    }
}
