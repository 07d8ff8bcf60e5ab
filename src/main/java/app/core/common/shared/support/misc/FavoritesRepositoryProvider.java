/*
 * Carries the AppHolder to the favourites view model and holds no other state.
 */
package app.core.common.shared.support.misc;

/** The favourites screen's data: the app's holder. */
public class FavoritesRepositoryProvider {
    public final AppHolder appHolder;

    public FavoritesRepositoryProvider(AppHolder appHolder) {
        this.appHolder = appHolder;
    }
}
