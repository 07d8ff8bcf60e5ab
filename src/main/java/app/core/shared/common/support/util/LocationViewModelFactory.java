/*
 * Lets ViewModelProvider build a LocationViewModel that takes a constructor argument, using the
 * repository given to the factory.
 */
package app.core.shared.common.support.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Builds the LocationViewModel on its repository. */
public class LocationViewModelFactory implements ViewModelProvider.Factory {
    private final LocationRepository repository;

    public LocationViewModelFactory(LocationRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not consulted; every request gets a LocationViewModel, cast to T.
        return (T) new LocationViewModel(repository);
    }
}
