/*
 * Gives the ViewModel provider an AnalyticsTracker built on the given CheckoutRepository, whatever
 * model class is asked for; the cast is unchecked, so every requested class receives that tracker.
 */
package app.common.core.shared.support.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.core.common.shared.support.misc.AnalyticsTracker

/** Builds the checkout's model on its repository. */
class AnalyticsTrackerFactory(private val repository: CheckoutRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AnalyticsTracker(repository) as T
}
