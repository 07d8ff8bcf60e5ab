/*
 * Base for observers of live data whose values are untyped; subclasses cast as they need.
 */
package app.core.common.shared.support.helpers;

import androidx.lifecycle.Observer;

/** An observer of untyped live data. */
public abstract class DataObserver implements Observer<Object> {
    @Override
    public abstract void onChanged(Object value);
}
