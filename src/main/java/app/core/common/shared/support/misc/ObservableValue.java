/*
 * Subclasses MutableLiveData without adding any members, so setValue and postValue stay public
 * under this type.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;

/** A LiveData whose value callers set directly (see UserResponseListener). */
public class ObservableValue<T> extends MutableLiveData<T> {
    public ObservableValue() {
        super();
    }
}
