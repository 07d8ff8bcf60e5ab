/*
 * A view model that keeps the provider given at construction and a mutable source string. The
 * source stays null until setSource is called.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.ViewModel;

/** Which list the favourites screen shows (its source, e.g. "FAVORITES"). */
public class FavoritesViewModel extends ViewModel {
    public final FavoritesRepositoryProvider repository;
    public String source;

    public FavoritesViewModel(FavoritesRepositoryProvider repository) {
        this.repository = repository;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
