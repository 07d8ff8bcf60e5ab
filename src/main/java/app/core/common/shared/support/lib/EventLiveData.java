/*
 * emit is setValue under another name, so it must be called on the main thread.
 */
package app.core.common.shared.support.lib;

import androidx.lifecycle.MutableLiveData;

/** A LiveData the views post their changes to. */
public class EventLiveData<T> extends MutableLiveData<T> {
    public void emit(T value) {
        setValue(value);
    }
}
