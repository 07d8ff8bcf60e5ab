/*
 * A static helper that returns a ViewModelProvider bound to the activity's store, so fragments of
 * the same activity get the same view model instances.
 */
package app.core.common.shared.support.helpers;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/** View models scoped to the activity, shared by its picker screens. */
public final class PickupViewModelProvider {
    private PickupViewModelProvider() {
    }

    public static ViewModelProvider of(Activity activity, ViewModelProvider.Factory factory) {
        // The cast requires a FragmentActivity; any other Activity throws ClassCastException.
        return new ViewModelProvider((FragmentActivity) activity, factory);
    }
}
