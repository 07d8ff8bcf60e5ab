/*
 * Builds view models for ViewModelProvider: a class assignable to RepositoryViewModel gets one
 * built on the given DataRepository, and any other class, or a failed build, uses the default
 * no-argument creation.
 */
package app.core.common.shared.support.misc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val source: DataRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel: ViewModel = if (RepositoryViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                RepositoryViewModel(source)
            } catch (e: Exception) {
                super.create(modelClass)
            }
        } else {
            super.create(modelClass)
        }
        @Suppress("UNCHECKED_CAST") return viewModel as T
    }
}
