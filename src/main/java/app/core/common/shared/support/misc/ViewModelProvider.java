/*
 * A thin subclass of androidx's ViewModelProvider that adds nothing: both constructors pass the
 * owner or store and the factory straight to the androidx constructors.
 */
package app.core.common.shared.support.misc;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;

/** androidx's ViewModelProvider, as the screens import it. */
public class ViewModelProvider extends androidx.lifecycle.ViewModelProvider {
    public ViewModelProvider(ViewModelStoreOwner owner, Factory factory) {
        super(owner, factory);
    }

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        super(store, factory);
    }
}
