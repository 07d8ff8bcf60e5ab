/*
 * Abstract ViewModel base whose constructor takes an AppHolder; each subclass supplies its holder
 * through getAppHolder.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.ViewModel;

/** A ViewModel built on the app's AppHolder. */
public abstract class BaseViewModel extends ViewModel {
    public BaseViewModel(AppHolder appHolder) {
    }

    public abstract AppHolder getAppHolder();
}
