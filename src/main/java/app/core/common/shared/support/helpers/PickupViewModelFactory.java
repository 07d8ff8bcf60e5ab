/*
 * A factory that builds any view model by reflection, calling the public constructor that takes a
 * single PickupRepository and passing it the repository this factory holds.
 */
package app.core.common.shared.support.helpers;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** Builds a picker's view model on the pickup repository. */
public class PickupViewModelFactory implements ViewModelProvider.Factory {
    private final PickupRepository repository;

    public PickupViewModelFactory(PickupRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // getConstructor finds only a public constructor with exactly this one parameter. A
            // class without one throws, and the exception is rethrown below as an
            // IllegalArgumentException naming the class.
            return modelClass.getConstructor(PickupRepository.class).newInstance(repository);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a pickup view model: " + modelClass, e);
        }
    }
}
