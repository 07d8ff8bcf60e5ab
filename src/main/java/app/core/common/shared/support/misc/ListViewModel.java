/*
 * A view model with one LiveData list of stores. The list holds no value until a caller sets one.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.plateform.api.model.address.Store;
import java.util.List;

/** A state holder the observer dispatchers feed; only the members their branches use. */
public class ListViewModel extends ViewModel {
    public final MutableLiveData<List<Store>> listData = new MutableLiveData<>();
}
