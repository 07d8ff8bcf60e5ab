/*
 * Plain ViewModel exposing two LiveData event channels, one for a cart validation answer and one
 * for a failure; whichever code holds the model sets them and observers react.
 */
package app.core.common.shared.support.misc;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.base.Result;
import com.plateform.api.model.cartModel.CartValidationResModel;

/** A state holder the observer dispatchers feed; only the members their branches use. */
public class CartValidationViewModel extends ViewModel {
    public final MutableLiveData<Event<CartValidationResModel>> validationEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<FailureResponse>> failureEvent = new MutableLiveData<>();
}
