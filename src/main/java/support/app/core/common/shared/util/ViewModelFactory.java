/*
 * Hands ViewModelProvider view models that all share the MenuRepository given at construction.
 */
package support.app.core.common.shared.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ViewModelFactory implements ViewModelProvider.Factory {
    private final MenuRepository repository;

    public ViewModelFactory(MenuRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Only MenuDetailViewModel is ever built, whatever modelClass names; the cast to T is
        // unchecked, so callers must ask for that class.
        return (T) new MenuDetailViewModel(repository);
    }
}
