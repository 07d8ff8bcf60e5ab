/*
 * A ViewModelProvider over a fragment's own store, so its view models, built by the given factory,
 * live and are cleared with that fragment.
 */
package app.core.common.shared.support.helpers;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/** View models scoped to one fragment. */
public class ScopedViewModelProvider extends ViewModelProvider {
    public ScopedViewModelProvider(Fragment fragment, ViewModelProvider.Factory factory) {
        super(fragment, factory);
    }
}
