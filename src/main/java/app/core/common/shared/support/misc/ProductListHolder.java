/*
 * Wraps one MutableLiveData of a wildcard list, so a list of any element type can be published.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/** A product list the screens observe. */
public class ProductListHolder {
    public final MutableLiveData<List<?>> items = new MutableLiveData<>();
}
