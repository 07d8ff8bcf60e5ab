/*
 * A MutableLiveData with two publishing paths: publish chooses setValue or postValue depending on
 * the thread, while post always posts.
 */
package app.core.common.shared.support.misc;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/** A MutableLiveData that can be published to from any thread. */
public class LiveEvent<T> extends MutableLiveData<T> {

    public LiveEvent() {
        super();
    }

    /** Sets the value at once on the main thread, else posts it there. */
    public void publish(T value) {
        // Comparing loopers identifies the main thread. postValue delivers later, and of several
        // quick posts only the latest value is kept.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    public void post(T value) {
        postValue(value);
    }
}
