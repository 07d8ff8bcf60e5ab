/*
 * Builds only the side menu's view model, and throws IllegalArgumentException naming any other
 * requested class.
 */
package app.shared.core.common.support.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the side menu's view model on the home repository. */
class ViewModelFactory(private val repository: HomeRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of SideMenuViewModel, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(SideMenuViewModel::class.java)) {
            return SideMenuViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown view model " + modelClass.name)
    }
}
