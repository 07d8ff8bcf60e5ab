/*
 * Holds the two promotion events the home screen observes: the loaded PromotionModel, unwrapped,
 * and a failure wrapped in Event.
 */
package common;

import androidx.lifecycle.ViewModel;

import com.plateform.api.model.base.Event;
import com.plateform.api.model.base.FailureResponse;
import com.plateform.api.model.promotions.PromotionModel;

import app.core.common.shared.support.misc.LiveEvent;

/** The promotion loaded for home, or the failure of loading it. */
public class PromotionViewModel extends ViewModel {
    public final LiveEvent<PromotionModel> promotionEvent = new LiveEvent<>();
    public final LiveEvent<Event<FailureResponse>> failureEvent = new LiveEvent<>();
}
