package com.sydevan.me.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.core.common.shared.support.misc.MenuRepository;

/**
 * Builds a MenuViewModel on the given MenuRepository for any requested class; the cast is
 * unchecked, so asking for another ViewModel type fails with a ClassCastException where the result
 * is used.
 */
public class MenuViewModelFactory implements ViewModelProvider.Factory {
    private final MenuRepository repository;

    public MenuViewModelFactory(MenuRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new MenuViewModel(repository);
    }
}
