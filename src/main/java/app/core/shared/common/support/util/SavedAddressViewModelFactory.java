/*
 * Lets ViewModelProvider build a SavedAddressViewModel that takes a constructor argument, using
 * the repository given to the factory.
 */
package app.core.shared.common.support.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Builds the SavedAddressViewModel on its repository. */
public class SavedAddressViewModelFactory implements ViewModelProvider.Factory {
    private final SavedAddressRepository repository;

    public SavedAddressViewModelFactory(SavedAddressRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Every class asked for gets a SavedAddressViewModel; modelClass is not consulted.
        return (T) new SavedAddressViewModel(repository);
    }
}
