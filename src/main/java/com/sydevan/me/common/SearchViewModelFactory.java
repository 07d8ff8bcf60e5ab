package com.sydevan.me.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.core.common.shared.support.misc.AppHolder;

/**
 * Builds a SearchViewModel on the given AppHolder for any requested class; the cast is unchecked,
 * so asking for another ViewModel type fails with a ClassCastException where the result is used.
 */
public class SearchViewModelFactory implements ViewModelProvider.Factory {
    private final AppHolder appHolder;
    private final AppExecutors executors;

    public SearchViewModelFactory(AppHolder appHolder, AppExecutors executors) {
        this.appHolder = appHolder;
        this.executors = executors;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new SearchViewModel(appHolder);
    }
}
