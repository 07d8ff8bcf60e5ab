/*
 * Passes every create call straight to the wrapped factory, letting any factory be handed where a
 * ViewModelProvider.Factory is asked for.
 */
package com.sydevan.me.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Hands a factory on as the ViewModelProvider's factory. */
public class FactoryWrapper implements ViewModelProvider.Factory {
    private final ViewModelProvider.Factory factory;

    public FactoryWrapper(ViewModelProvider.Factory factory) {
        this.factory = factory;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return factory.create(modelClass);
    }
}
