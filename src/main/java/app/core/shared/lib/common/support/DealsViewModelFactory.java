/*
 * Returns a DealsViewModel around the given repository whatever class is requested, so it may only
 * be asked for DealsViewModel; any other class leads to a ClassCastException where the caller uses
 * the result.
 */
package app.core.shared.lib.common.support;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class DealsViewModelFactory implements ViewModelProvider.Factory {
    private final DealsRepository repository;

    public DealsViewModelFactory(DealsRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new DealsViewModel(repository);
    }
}
