package app.core.common.shared.support.misc;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/** LiveData that the app publishes its events on, from any thread. */
public class LiveEvent<T> extends MutableLiveData<T> {

    public void publish(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
