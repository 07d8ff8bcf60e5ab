/*
 * Builds the add-number screen's view model on the given repository, whatever view-model class the
 * provider asks for.
 */
package app.shared.common.base.support.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AddNumberViewModelFactory(private val repository: AddNumberRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AddNumberViewModel(repository) as T
}
