/*
 * Hands the lifecycle library a CartViewModel built over the repository given at construction,
 * whatever class is requested; the cast to T is unchecked.
 */
package app.core.common.shared.support.misc;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

public class CartViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    private final CartRepository repository;

    public CartViewModelFactory(CartRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new CartViewModel(repository);
    }
}
