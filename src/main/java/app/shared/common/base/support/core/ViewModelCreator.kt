/*
 * Resolves view models from a fragment's or an activity's store, so a model lives as long as the
 * owner passed in. The factory builds a model only when the store holds none of that class yet.
 */
package app.shared.common.base.support.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Gets a view model scoped to a fragment or to an activity. */
class ViewModelCreator private constructor(private val owner: ViewModelStoreOwner, private val factory: ViewModelProvider.Factory) {
    constructor(fragment: Fragment, factory: ViewModelProvider.Factory) : this(fragment as ViewModelStoreOwner, factory)
    /**
     * A null activity fails at construction with IllegalStateException, not later at get.
     */
    constructor(activity: FragmentActivity?, factory: ViewModelProvider.Factory) :
        this(activity as ViewModelStoreOwner? ?: throw IllegalStateException("No activity"), factory)

    fun <T : ViewModel> get(modelClass: Class<T>): T = ViewModelProvider(owner, factory).get(modelClass)
}
