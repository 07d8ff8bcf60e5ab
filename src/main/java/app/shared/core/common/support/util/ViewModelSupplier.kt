/*
 * Resolves view models from the activity's store.
 */
package app.shared.core.common.support.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Gets a view model scoped to the activity, so every screen in it shares one. */
class ViewModelSupplier(private val activity: FragmentActivity?, private val factory: ViewModelProvider.Factory) {
    /**
     * A new provider on each call still returns the stored model. A null activity throws
     * IllegalStateException when get is called.
     */
    fun <T : ViewModel> get(modelClass: Class<T>): T =
        ViewModelProvider(activity ?: throw IllegalStateException("No activity"), factory).get(modelClass)
}
