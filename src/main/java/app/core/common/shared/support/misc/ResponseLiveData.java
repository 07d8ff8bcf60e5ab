/*
 * A MutableLiveData that adds nothing. It has no value until one is set or posted.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;

/** The live data an API call answers into. */
public class ResponseLiveData<T> extends MutableLiveData<T> {
    public ResponseLiveData() {
        super();
    }
}
