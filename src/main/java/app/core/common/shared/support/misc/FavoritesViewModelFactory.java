/*
 * A ViewModelProvider factory that always returns a new FavoritesViewModel on the stored provider,
 * whatever class is asked for.
 */
package app.core.common.shared.support.misc;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

public class FavoritesViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    private final FavoritesRepositoryProvider repository;

    public FavoritesViewModelFactory(FavoritesRepositoryProvider repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The unchecked cast only holds when modelClass is FavoritesViewModel or one of its
        // supertypes.
        return (T) new FavoritesViewModel(repository);
    }
}
