/*
 * Stores the repository it is given in a public final field, so every user of the model shares
 * that one repository.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.ViewModel;

/** A ViewModel over one DataRepository; ViewModelFactory builds it. */
public class RepositoryViewModel extends ViewModel {
    public final DataRepository repository;

    public RepositoryViewModel(DataRepository repository) {
        this.repository = repository;
    }
}
