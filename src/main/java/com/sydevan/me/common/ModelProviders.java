package com.sydevan.me.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Creates a ViewModelProvider scoped to a fragment or an activity with the given factory; models
 * asked from the same owner are kept for that owner's lifetime.
 */
public final class ModelProviders {
    private ModelProviders() {
    }

    public static ViewModelProvider ofFragment(Fragment fragment, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(fragment, factory);
    }

    public static ViewModelProvider ofActivity(FragmentActivity activity, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(activity, factory);
    }
}
