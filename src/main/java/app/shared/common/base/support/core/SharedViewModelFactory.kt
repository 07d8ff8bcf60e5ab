/*
 * Builds the activity-wide settings view model on one repository, whatever class the provider
 * requests.
 */
package app.shared.common.base.support.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SharedViewModelFactory(private val repository: SharedRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SharedViewModel(repository) as T
}
